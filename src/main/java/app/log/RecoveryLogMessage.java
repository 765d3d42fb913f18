/*
 * Builds one log line about a file for the session recording, video encoding, manifest and journal
 * recovery steps. barcodeFormat chooses the text, and file supplies the detail. build reads the
 * file each time it is called, so sizes and paths reflect the file as it is when the message is
 * built, not when the object was made.
 */
package app.log;

import app.support.MiscUtils;

import com.uxcam.screenaction.log.LogMessage;

import java.io.File;

public final class RecoveryLogMessage implements LogMessage {
    /**
     * Values 0 through 19 each select one template. Any other value, including a negative one,
     * falls to the default.
     */
    public final int barcodeFormat;
    public final File file;

    public RecoveryLogMessage(File file, int barcodeFormat) {
        this.barcodeFormat = barcodeFormat;
        this.file = file;
    }

    @Override // com.uxcam.screenaction.log.LogMessage
    public final String build() {
        String str;
        StringBuilder sb;
        switch (this.barcodeFormat) {
            case 0:
                sb = new StringBuilder("Video encoding complete: ");
                // appendAbsolutePath receives the prefix builder, and the String it returns is
                // used as the message.
                str = MiscUtils.appendAbsolutePath(this.file, sb);
                break;
            case 1:
                // Only the file's name goes into this message, without its directories.
                str = "[VIDEO-RECOVERY] Encrypted file missing after encrypting " + this.file.getName();
                break;
            case 2:
                // File.length is read when build runs and returns 0 for a missing file, so a file
                // that is not there reports Size: 0 bytes.
                str = "Data file written successfully. Size: " + this.file.length() + " bytes";
                break;
            case 3:
                str = "Data file seems suspiciously small: " + this.file.length() + " bytes";
                break;
            case 4:
                sb = new StringBuilder("Failed to read backend session ID from disk for folder: ");
                str = MiscUtils.appendAbsolutePath(this.file, sb);
                break;
            case 5:
                sb = new StringBuilder("Failed to create manifest directory: ");
                str = MiscUtils.appendAbsolutePath(this.file, sb);
                break;
            case 6:
                sb = new StringBuilder("Unable to delete existing manifest: ");
                str = MiscUtils.appendAbsolutePath(this.file, sb);
                break;
            case 7:
                str = "Temp manifest " + this.file.getAbsolutePath() + " missing after rename attempt; assuming success";
                break;
            case 8:
                sb = new StringBuilder("Failed to delete temp manifest: ");
                str = MiscUtils.appendAbsolutePath(this.file, sb);
                break;
            case 9:
                sb = new StringBuilder("Failed to delete manifest: ");
                str = MiscUtils.appendAbsolutePath(this.file, sb);
                break;
            case 10:
                sb = new StringBuilder("Preserving session debug log file, cleaned other artifacts: ");
                str = MiscUtils.appendAbsolutePath(this.file, sb);
                break;
            case 11:
                sb = new StringBuilder("Deleted session folder: ");
                str = MiscUtils.appendAbsolutePath(this.file, sb);
                break;
            case 12:
                // getPath returns the path as the File was given it, which may be relative, unlike
                // the absolute paths used by most other cases.
                str = "Deleted file: " + this.file.getPath();
                break;
            case 13:
                str = "[SESSION-DATA] Failed to delete temp data artifact: " + this.file.getAbsolutePath();
                break;
            case 14:
                sb = new StringBuilder("[SESSION-RECOVERY] Ignoring journaled video outside session folder: ");
                str = MiscUtils.appendAbsolutePath(this.file, sb);
                break;
            case 15:
                sb = new StringBuilder("[SESSION-RECOVERY] Failed to delete temp journal: ");
                str = MiscUtils.appendAbsolutePath(this.file, sb);
                break;
            case 16:
                sb = new StringBuilder("[SESSION-RECOVERY] Failed to create journal parent: ");
                str = MiscUtils.appendAbsolutePath(this.file, sb);
                break;
            case 17:
                sb = new StringBuilder("[SESSION-RECOVERY] Failed to delete previous backup: ");
                str = MiscUtils.appendAbsolutePath(this.file, sb);
                break;
            case 18:
                sb = new StringBuilder("[SESSION-RECOVERY] Failed to delete journal backup: ");
                str = MiscUtils.appendAbsolutePath(this.file, sb);
                break;
            case 19:
                sb = new StringBuilder("[SESSION-RECOVERY] Failed to delete journal: ");
                str = MiscUtils.appendAbsolutePath(this.file, sb);
                break;
            // The default text is the same as case 18, so an unknown selector logs as a failed
            // journal backup delete.
            default:
                sb = new StringBuilder("[SESSION-RECOVERY] Failed to delete journal backup: ");
                str = MiscUtils.appendAbsolutePath(this.file, sb);
                break;
        }
        return str;
    }
}
