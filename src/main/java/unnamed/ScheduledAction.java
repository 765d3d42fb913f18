/*
 * Deferred task that acts on a recorder for one recording session, chosen by opcode: 0 stops the
 * recorder's audio source and resets codec state, and any other value finalizes the session.
 */
package unnamed;

public final class ScheduledAction implements Runnable {
    public final int opcode;
    public final RecorderController presenter;
    public final RecordingSession token;

    public ScheduledAction(RecorderController recorderController, RecordingSession session, int i) {
        this.opcode = i;
        this.presenter = recorderController;
        this.token = session;
    }

    @Override
    public final void run() {
        int i = this.opcode;
        RecordingSession session = this.token;
        RecorderController recorderController = this.presenter;
        switch (i) {
            case 0:
                // Drops the task if another session has become active or the recorder has been
                // released.
                if (recorderController.activeSession != session || recorderController.released) {
                    return;
                }
                if (recorderController.hasAudioSource()) {
                    recorderController.audioSource.stop();
                }
                CodecState codecState = recorderController.codecState;
                if (codecState != null) {
                    codecState.reset();
                    RecordingSession activeSession = recorderController.activeSession;
                    // Reports a status event with current stats on the active session, which is
                    // the same as session after the check above.
                    activeSession.postEvent(new StatusEvent(activeSession.options, recorderController.currentStats()), true);
                    return;
                }
                // With no codec state yet, only the deferred flag is set.
                recorderController.deferred = true;
                return;
            default:
                recorderController.finalizeSession(session);
                return;
        }
    }
}
