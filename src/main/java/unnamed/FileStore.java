/*
 * Pairs a file with the callbacks used for it, and exposes the shared default logger as a static
 * constant.
 */
package unnamed;

import java.io.File;

public final class FileStore {
    public static final TagLogger DEFAULT_SETTINGS = DefaultLogLevel.DEFAULT;
    public final StoreCallbacks callbacks;

    public final File file;

    public FileStore(File file, StoreCallbacks callbacks) {
        this.file = file;
        this.callbacks = callbacks;
    }

}
