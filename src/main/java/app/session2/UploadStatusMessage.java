/*
 * Builds one of two upload log lines about an UploadSession. The two constructors take the same
 * arguments in swapped order, and that order alone sets kind: session first gives 0, the batch
 * update line; id first gives 1, the completion line.
 */
package app.session2;

import com.uxcam.screenaction.log.LogMessage;

public final class UploadStatusMessage implements LogMessage {

    public final UploadSession session;
    public final String sessionId;
    public final int kind;

    public UploadStatusMessage(UploadSession session, String sessionId) {
        kind = 0;
        this.session = session;
        this.sessionId = sessionId;
    }

    public UploadStatusMessage(String sessionId, UploadSession session) {
        kind = 1;
        this.sessionId = sessionId;
        this.session = session;
    }

    @Override
    public final String build() {
        // Kind 0 reads only session.localId, while kind 1 also reads backendId, dataUploaded and
        // videoUploaded, so both need a non-null session.
        switch (kind) {
            case 0:
                return "[BATCH-UPLOAD] Updated session " + session.localId +
                        " with backend ID " + sessionId;
            default:
                return "[UPLOAD-FLOW] \u2713\u2713 Session upload COMPLETE - cleaning up session local=" +
                        sessionId + " backend=" + session.backendId +
                        " dataUploaded=" + session.dataUploaded +
                        " videoUploaded=" + session.videoUploaded;
        }
    }
}
