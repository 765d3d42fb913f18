package app.session2;

import java.io.File;

/**
 * A {@link FileRemovalListener} that drops its key from the in-flight set and, on
 * {@link #onFailure}, also deletes its file.
 */
public final class FileEntryRemover implements FileRemovalListener {
  public final FileUploadCleaner cache;
  public final File file;
  public final String key;

  public FileEntryRemover(FileUploadCleaner cache, File file, String key) {
    this.cache = cache;
    this.file = file;
    this.key = key;
  }

  @Override
  public void onSuccess(UploadFailure failure) {
    // Both callbacks remove the key, so it leaves the in-flight set whichever outcome runs.
    FileUploadCleaner.inFlightPaths.remove(key);
  }

  @Override
  public void onFailure(SuccessResponse response) {
    File file = this.file;
    // Delete the file, then its folder once that folder is left empty.
    if (file.delete()) {
      File parentFile = file.getParentFile();
      if (parentFile != null) {
        File[] files = parentFile.listFiles();
        // A failed file delete leaves the folder alone, and so does a null listing.
        if (files != null && files.length == 0) {
          parentFile.delete();
        }
      }
    }
    FileUploadCleaner.inFlightPaths.remove(key);
  }
}
