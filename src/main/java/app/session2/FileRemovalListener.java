package app.session2;

/**
 * Callback with two outcomes, implemented by {@link FileEntryRemover}.
 */
public interface FileRemovalListener {
  /**
   * In FileEntryRemover only onFailure deletes the file; both release the key.
   */
  void onSuccess(UploadFailure failure);

  void onFailure(SuccessResponse response);
}
