/*
 * Runs one of three actions for a key on an UploadManager, chosen by kind. Kind 0 marks the key
 * ready. Kind 1 saves a backend session id for a file named by the key inside the resolved
 * directory. Any other kind looks up the session record: a complete record marks the key ready,
 * and an incomplete one has its store entry submitted to the dispatcher.
 */
package unnamed;

import java.io.File;

/**
 * Runs one of three actions on an {@link UploadManager} for a key, selected by {@code kind}.
 */
public final class CacheTask implements Runnable {
    public final int kind;
    public final UploadManager cache;
    public final String key;

    public CacheTask(UploadManager cache, String key, int kind) {
        this.kind = kind;
        this.cache = cache;
        this.key = key;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String key = this.key;
        UploadManager cache = this.cache;
        switch (kind) {
            case 0:
                cache.markReady(key);
                break;
            case 1:
                cache.fileUploader.saveBackendSessionId(
                        new File(PathResolver.resolveDir(true), key), key);
                break;
            default: {
                SessionStore store = cache.store;
                Object lock = store.lock;
                SessionRecord record = SessionRecords.find(key);
                // A missing record, or an incomplete one with no store entry, leaves everything
                // unchanged.
                if (record != null) {
                    if (record.complete) {
                        cache.markReady(key);
                    } else {
                        SessionEntry entry = store.entryFor(key);
                        if (entry != null) {
                            cache.dispatcher.submit(entry);
                        }
                    }
                }
                break;
            }
        }
    }
}
