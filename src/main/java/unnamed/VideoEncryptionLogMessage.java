/*
 * Builds one of three log lines about a session's video file, picked by mode: 0 reports a
 * crash-recovery re-encryption, 1 reports the encrypted flag being corrected to false, and any
 * other value reports it being corrected to true.
 */
package unnamed;

import com.uxcam.screenaction.log.LogMessage;

import java.io.File;

public final class VideoEncryptionLogMessage implements LogMessage
{
    public final File videoFile;
    public final String sessionId;
    public final int mode;

    /**
     * The two-argument form always produces the mode 0 crash-recovery message.
     */
    public VideoEncryptionLogMessage(final File videoFile, final String sessionId) {
        this.mode = 0;
        this.sessionId = sessionId;
        this.videoFile = videoFile;
    }

    @Override
    public final String build() {
        final int mode = this.mode;
        final String sessionId = this.sessionId;
        final File videoFile = this.videoFile;
        switch (mode) {
            case 0: {
                // Only mode 0 reads the file's absolute path and length; File.length gives 0 for a
                // file that does not exist.
                return "[CRASH-RECOVERY] Re-encrypted video for crashed session: " + sessionId + " path=" + videoFile.getAbsolutePath() + " size=" + videoFile.length();
            }
            case 1: {
                return "[UPLOAD-FLOW] BUG: isEncrypted=true but file is " + videoFile.getName() + " for session " + sessionId + ". Correcting to isEncrypted=false.";
            }
            default: {
                return "[UPLOAD-FLOW] BUG: isEncrypted=false but file is " + videoFile.getName() + " for session " + sessionId + ". Correcting to isEncrypted=true.";
            }
        }
    }

    public VideoEncryptionLogMessage(final File videoFile, final String sessionId, final int mode) {
        this.mode = mode;
        this.videoFile = videoFile;
        this.sessionId = sessionId;
    }
}
