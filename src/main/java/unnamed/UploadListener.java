/*
 * Callback pair for an upload outcome, one taking an UploadFailure and one an UploadSuccess.
 */
package unnamed;

public interface UploadListener {
    public void onPrimaryAction(UploadFailure failure);

    public void onSecondaryAction(UploadSuccess success);
}
