/*
 * Result callback for one cached file. On failure it only drops cacheKey from the shared
 * FileCache.entries map and leaves the file on disk. On success it deletes the file, removes the
 * parent directory when that leaves it empty, then drops the entry. The cache argument passed to
 * the constructor is not kept.
 */
package unnamed;

import java.io.File;

public final class FileCacheEntry implements UploadResultHandler {
    public final File file;
    public final String cacheKey;

    public FileCacheEntry(FileCache cache, File file, String cacheKey) {
        this.file = file;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onPrimaryAction(UploadFailure uploadFailure) {
        FileCache.entries.remove(cacheKey);
    }

    @Override
    public final void onSecondaryAction(UploadSuccess uploadSuccess) {
        File file = this.file;
        // Cleanup of the directory happens only when the file was actually deleted; the map entry
        // is removed either way.
        if (file.delete()) {
            // Remove the parent directory once it no longer holds any file.
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                File[] files = parentFile.listFiles();
                // listFiles returns null on an I/O error or when the path is not a directory, and
                // in that case the directory is left alone.
                if (files != null && files.length == 0) {
                    parentFile.delete();
                }
            }
        }
        FileCache.entries.remove(cacheKey);
    }
}
