package app.session2;

import com.uxcam.internals.WorkState;

import java.io.File;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.SessionRegistry;
import unnamed.SessionState2;
import unnamed.UploadEventBus;

/**
 * Applies one upload outcome to the stored session, then saves it, reschedules it, or gives up.
 * The store is the sessions' manifests ({@link SessionRegistry}), each read and written under the
 * session's lock; the upload event bus stands for the session manager.
 */
public final class UploadRetryTask implements Runnable {

    private static final long BASE_BACKOFF_DELAY_MS = 297000L;
    private static final double JITTER_PERCENTAGE = 0.1;
    private static final int MAX_RETRY_COUNT = 10;

    public final UploadEventBus worker;
    public final boolean success;
    public final String sessionId;
    public final boolean markDone;
    public final boolean markCancelled;
    public final String errorMessage;

    public UploadRetryTask(UploadEventBus worker, boolean success, String sessionId, boolean markDone, boolean markCancelled, String errorMessage) {
        this.worker = worker;
        this.success = success;
        this.sessionId = sessionId;
        this.markDone = markDone;
        this.markCancelled = markCancelled;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        ReentrantLock lock = SessionRegistry.lockFor(this.sessionId);
        lock.lock();
        try {
            File path = SessionRegistry.sessionFile(this.sessionId);
            SessionState2 session = SessionRegistry.read(path);
            if (this.success) {
                // Mark as success: clear error message, reset retry counter
                if (session != null) {
                    // The uploaded flags (data, video) are only ever set here, never cleared.
                    session.setUploadedData(this.markDone || session.getUploadedData());
                    session.setUploadedVideo(this.markCancelled || session.getUploadedVideo());
                    session.setLastError(null);
                    session.setFailureCount(0);
                    session.setStatus(WorkState.COMPLETED);
                    SessionRegistry.write(path, session);
                }
            } else if (session != null) {
                // Mark as error: set error message; the run charged the failed attempt to the
                // session's failure count already.
                session.setLastError(this.errorMessage);
                // Backoff delay: base delay plus random jitter of up to ±5%
                long BACKOFF_JITTER_MS = (long) (BASE_BACKOFF_DELAY_MS * JITTER_PERCENTAGE);
                // 10% of 297000 is 29700. nextLong(29701) gives 0..29700, and subtracting 14850
                // leaves -14850..+14850, so delay is 282150..311850 ms.
                long jitter = BACKOFF_JITTER_MS > 0L ? ThreadLocalRandom.current().nextLong(BACKOFF_JITTER_MS * 1 + 1L) - BACKOFF_JITTER_MS / 2 : 0L;
                long delayMs = BASE_BACKOFF_DELAY_MS + jitter;
                session.setStatus(WorkState.FAILED);
                SessionRegistry.write(path, session);
                // The 10th failure ends retries instead of scheduling another.
                if (session.getFailureCount() >= MAX_RETRY_COUNT) {
                    this.worker.markTerminal(this.sessionId, "Upload failed " + session.getFailureCount() + " times, giving up. Last error: " + this.errorMessage);
                } else {
                    this.worker.schedule(this.sessionId, delayMs);
                }
            }
        } finally {
            lock.unlock();
        }
    }
}
