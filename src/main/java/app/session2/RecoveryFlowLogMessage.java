/*
 * Builds log lines about recovered or mislabelled session files. The wording is chosen by kind,
 * and the file's path, name or size is read when the line is built.
 */
package app.session2;

import com.uxcam.screenaction.log.LogMessage;

import java.io.File;

public final class RecoveryFlowLogMessage implements LogMessage {
    public final int kind;
    public final String sessionId;
    public final File outputFile;

    public RecoveryFlowLogMessage(File outputFile, String sessionId) {
        // The two-argument form fixes kind 0, which is the re-encryption message.
        this.kind = 0;
        this.sessionId = sessionId;
        this.outputFile = outputFile;
    }

    public RecoveryFlowLogMessage(File outputFile, String sessionId, int kind) {
        this.kind = kind;
        this.outputFile = outputFile;
        this.sessionId = sessionId;
    }

    @Override
    public final String build() {
        switch (this.kind) {
            case 0:
                // Path and size are read when build runs, so they reflect the file at that moment,
                // and the size is 0 for a missing file.
                return "[CRASH-RECOVERY] Re-encrypted video for crashed session: " + this.sessionId + " path=" + this.outputFile.getAbsolutePath() + " size=" + this.outputFile.length();
            case 1:
                return "[UPLOAD-FLOW] BUG: isEncrypted=true but file is " + this.outputFile.getName() + " for session " + this.sessionId + ". Correcting to isEncrypted=false.";
            // Any kind other than 0 or 1 selects the isEncrypted=false message.
            default:
                return "[UPLOAD-FLOW] BUG: isEncrypted=false but file is " + this.outputFile.getName() + " for session " + this.sessionId + ". Correcting to isEncrypted=true.";
        }
    }
}
