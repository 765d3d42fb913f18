package app.session2;

import app.bridge.dispatch.UploadSessionStore;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Applies one upload outcome to the stored session, then saves it, reschedules it, or gives up.
 */
public final class UploadRetryTask implements Runnable {

    private static final long BASE_BACKOFF_DELAY_MS = 297000L;
    private static final double JITTER_PERCENTAGE = 0.1;
    private static final int MAX_RETRY_COUNT = 10;

    public final SessionManager2 worker;
    public final boolean success;
    public final String sessionId;
    public final boolean markDone;
    public final boolean markCancelled;
    public final String errorMessage;

    public UploadRetryTask(SessionManager2 worker, boolean success, String sessionId, boolean markDone, boolean markCancelled, String errorMessage) {
        this.worker = worker;
        this.success = success;
        this.sessionId = sessionId;
        this.markDone = markDone;
        this.markCancelled = markCancelled;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        UploadSessionStore store = this.worker.cache;
        if (this.success) {
            // Mark as success: clear error message, reset retry counter and retry time
            UploadSession session = store.findSession(this.sessionId);
            if (session != null) {
                // Done and cancelled flags are only ever set here, never cleared.
                session.done = this.markDone || session.done;
                session.cancelled = this.markCancelled || session.cancelled;
                session.lastError = null;
                session.retryCount = 0;
                session.nextRetryAtMs = 0L;
                UploadSessionRegistry.updateSessionPayload(this.sessionId, (String) null);
                store.updateSessionState(this.sessionId, com.uxcam.internals.WorkState.COMPLETED);
            }
            // Re-reads the session after the update; nothing is saved if it is no longer found.
            UploadSession completed = store.findSession(this.sessionId);
            if (completed != null) {
                SessionPersistence fileStore = this.worker.fileStore;
                fileStore.save(completed);
            }
        } else {
            // Mark as error: set error message, increment retry counter
            UploadSession session = store.findSession(this.sessionId);
            // If the session is missing, the base delay stays, but nothing is scheduled either.
            long delayMs = BASE_BACKOFF_DELAY_MS;
            if (session != null) {
                session.lastError = this.errorMessage;
                UploadSessionRegistry.updateSessionPayload(this.sessionId, this.errorMessage);
                session.retryCount++;
                // Backoff delay: base delay plus random jitter of up to ±5%
                long BACKOFF_JITTER_MS = (long) (BASE_BACKOFF_DELAY_MS * JITTER_PERCENTAGE);
                // 10% of 297000 is 29700. nextLong(29701) gives 0..29700, and subtracting 14850
                // leaves -14850..+14850, so delay is 282150..311850 ms.
                long jitter = BACKOFF_JITTER_MS > 0L ? ThreadLocalRandom.current().nextLong(BACKOFF_JITTER_MS * 1 + 1L) - BACKOFF_JITTER_MS / 2 : 0L;
                delayMs = BASE_BACKOFF_DELAY_MS + jitter;
                session.nextRetryAtMs = System.currentTimeMillis() + delayMs;
                store.updateSessionState(this.sessionId, com.uxcam.internals.WorkState.FAILED);
            }
            UploadSession failed = store.findSession(this.sessionId);
            if (failed != null) {
                // retryCount is already incremented, so the 10th failure ends retries instead of
                // scheduling another.
                if (failed.retryCount >= MAX_RETRY_COUNT) {
                    this.worker.recordTerminalError(this.sessionId, failed, "Upload failed " + failed.retryCount + " times, giving up. Last error: " + this.errorMessage);
                } else {
                    this.worker.uploadQueue.schedule(failed, delayMs);
                }
            }
        }

    }
}
