/*
 * Keeps one shared manager that drives local recorded sessions through retry, finalization and
 * cleanup, with every helper built around a single SessionController store. Failures reported to
 * onUploadFailed update counters on the stored session state and go on to scheduleRetry.
 * scheduleRetry either finalizes a session whose attempts are used up or books another attempt
 * through UploadScheduler. cleanUp sweeps the stored manifests: it trims the oldest sessions past
 * a limit, zips leftover raw videos and hands the rest to the state tracker. The markTerminal and
 * markReady methods share per-session locks from SessionRegistry, and the first cleanUp call
 * requeues stalled uploads once.
 */
package unnamed;

import android.content.Context;

import com.uxcam.internals.WorkState;
import com.uxcam.screenaction.log.Verbose;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

/** Coordinates retrying, finalizing and cleaning up locally recorded sessions. */
public final class UploadManager {

    /** Failure count at which a session stops being retried. */
    private static final int MAX_NETWORK_ERRORS_PER_SESSION = 10;

    /** Number of sessions of one kind kept before the oldest ones are cleaned up. */
    private static final int SYNCHRONIZED_SESSIONS_LIMIT = 100;

    /**
     * Holds the process-wide manager; getInstance fills it lazily with compareAndSet, so
     * concurrent callers end up sharing the same object.
     */
    public static final AtomicReference<UploadManager> instance = new AtomicReference<>();

    /**
     * Flipped to true by the first cleanUp call, so requeueStalledUploads runs at most once per
     * manager.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * 3600000 ms is one hour.
     */
    public final long sessionTimeoutMs;
    public final SessionController store;
    /**
     * A single worker thread, so tasks submitted through runTask, and by the task runner that
     * shares it, run one at a time in submission order.
     */
    public final ScheduledExecutorService scheduler;
    public final UXCamHelper stateTracker;
    public final TaggedDelegate fileUploader;
    public final TaskTracker uploadContext;
    public final SensorHolder taskRunner;

    /**
     * Build order matters: the store comes first because almost every helper takes it, and the
     * state tracker, uploader and cleanup task must exist before the TaskTracker is filled. The
     * task runner comes last because it needs that finished TaskTracker.
     */
    public UploadManager() {
        this.sessionTimeoutMs = 3600000L;
        this.store = new SessionController(MAX_NETWORK_ERRORS_PER_SESSION);
        this.scheduler = Executors.newSingleThreadScheduledExecutor();

        // This pool is reachable only through the task runner built at the end of the constructor.
        ExecutorService taskThreadPool = Executors.newSingleThreadExecutor();

        BlurProcessor processor = new BlurProcessor(14, store);
        UploadQuotaTracker quotaTracker = new UploadQuotaTracker();

        DispatchingAdapter listener = new DispatchingAdapter(24, this);
        this.stateTracker = new UXCamHelper(27, store, listener);

        fileUploader = new TaggedDelegate(store, quotaTracker);

        // The cleanup task gets this manager and is later run directly by cleanUp once ready
        // sessions are found.
        CleanupTask cleanupTask = new CleanupTask(this, 0);

        TaskTracker taskContext = new TaskTracker();
        taskContext.callback = new IndexedCallback(10);
        taskContext.store = store;
        taskContext.fileUploader = fileUploader;
        taskContext.stateTracker = stateTracker;
        taskContext.processor = processor;
        taskContext.cleanupTask = cleanupTask;

        this.uploadContext = taskContext;
        this.taskRunner = new SensorHolder(store, uploadContext, stateTracker, fileUploader, taskThreadPool, scheduler);
    }

    /**
     * Lock-free lazy init: the fast path returns an existing manager, and otherwise a fresh one is
     * built before racing to publish it.
     */
    public static UploadManager getInstance() {
        UploadManager existing = instance.get();
        if (existing != null) {
            return existing;
        }

        UploadManager fresh = new UploadManager();
        // The compareAndSet fails only when another thread has already published a manager; the
        // loser returns that one and drops its own. The loop repeats only if the slot reads null
        // again after a failed compareAndSet.
        while (true) {
            if (instance.compareAndSet(null, fresh)) {
                return fresh;
            }
            existing = instance.get();
            if (existing != null) {
                return existing;
            }
        }
    }

    /** Applies the retry policy: finalize a session that ran out of attempts, or schedule another attempt. */
    public final void scheduleRetry(String sessionId, CollectorState state, long delayMs, String reason) {
        // A session that is not cancelled counts as exhausted at 10 failures or at 2 authorization
        // refusals. For example, failureCount 9 with 1 refusal schedules another attempt, while
        // failureCount 10 finalizes. Cancelled sessions always go on to scheduling.
        if (!state.cancelled && (state.failureCount >= MAX_NETWORK_ERRORS_PER_SESSION || state.authorizationRefusals >= 2)) {
            TaggedDelegate uploader = this.fileUploader;
            Verbose.debugW(new RetryExhaustedLogMessage(16, sessionId, state, reason), Verbose.LogTag.SESSION_UPLOAD);
            boolean finalized = false;
            try {
                // finalizeRecording may throw IOException without declaring it
                if (false) {
                    throw (IOException) null;
                }
                uploader.finalizeRecording(3, sessionId, state.backendId);
                finalized = true;
            } catch (IOException error) {
                Verbose.debugE(new UploadErrorLogMessage(sessionId, error, 0), Verbose.LogTag.SESSION_UPLOAD);
            }
            // If finalizeRecording threw, finalized stays false and control falls through to
            // scheduling another attempt, so a session is never dropped just because finalizing
            // failed.
            if (finalized) {
                SessionState2 snapshot = SessionRegistry.getSnapshot(sessionId);
                File sessionDir = new File(StorageDirs.root(true), sessionId);
                // A finished snapshot has its files discarded and is passed to the tracker. Any
                // other outcome, including a missing snapshot, cancels the session directory
                // instead.
                if (snapshot != null && snapshot.isFinished()) {
                    uploader.discardSessionFiles(sessionDir, sessionId);
                    stateTracker.scheduleUploadRetry(snapshot);
                    return;
                }
                uploader.cancelSession(sessionDir, sessionId);
                return;
            }
        }
        UXCamHelper tracker = this.stateTracker;
        // The delay is floored at one second. For example, the 0 ms delay that onUploadFailed
        // picks for a cancelled snapshot becomes 1000 ms here.
        long delay = Math.max(1000L, delayMs);
        // The id is taken from the state, not from the sessionId argument, so the job is booked
        // under the state's own id.
        String id = state.sessionId;
        Context context = FileUtils.appContext;
        // The state becomes SCHEDULED only when an app context is available and the scheduler
        // returns a ScheduledResult. Otherwise the attempt is still logged, but the state is left
        // as it was.
        if (context != null && UploadScheduler.schedule(context, id, delay) instanceof ScheduledResult) {
            ((SessionController) tracker.store).setSessionState(id, WorkState.SCHEDULED);
        }
        Verbose.debugD(new RetryScheduledLogMessage(id, delay, state), Verbose.LogTag.SESSION_UPLOAD);
    }

    /** Finalizes a terminal local session once and discards its local files. */
    public final void markTerminal(String sessionId, CollectorState state, String reason) {
        // This is the same per-session lock that markReady takes, so terminal handling and the
        // SCHEDULED to READY switch cannot interleave for one session.
        ReentrantLock lock = SessionRegistry.lockForSession(sessionId);
        lock.lock();
        try {
            // Nothing happens while the store reports the session as locked, so callers can invoke
            // this repeatedly without side effects during that time.
            if (!store.isSessionLocked(sessionId)) {
                Verbose.debugW(new TerminalLogMessage(sessionId, reason, 5), Verbose.LogTag.SESSION_UPLOAD);
                // For example, reason "timeout" becomes "Terminal: timeout", which is stored both
                // as the in-memory lastError and in the session log.
                String terminalReason = "Terminal: ".concat(reason);
                CollectorState current = store.findSession(sessionId);
                if (current != null) {
                    current.lastError = terminalReason;
                }
                SessionRegistry.putLog(sessionId, new SessionLogMessage(terminalReason, 16));
                // Files are cleaned up from the caller's state before the session is removed from
                // the store.
                fileUploader.cleanupSessionFiles(state);
                store.discardSession(sessionId);
            }
        } finally {
            lock.unlock();
        }
    }

    /** Records a failed upload attempt and schedules the next one, or finalizes the session once it is exhausted. */
    @SuppressWarnings("unchecked")
    public final void onUploadFailed(String sessionId, CollectorState state, SessionState2 current,
                                     String reason, boolean cancelled, boolean forceTerminal, boolean keepFailureCount) {
        // Persisted retry counters are copied into the caller's state first, so the exhaustion
        // checks in scheduleRetry see the stored values and not stale in-memory ones.
        if (current != null) {
            current.copyRetryStateTo(state);
        }
        // A snapshot that is completed or in progress only has its failure counted and logged. No
        // retry is booked, because other work already owns that session.
        if (current != null && current.isCompletedOrInProgress()) {
            Verbose.debugD(new SessionLogMessage(sessionId, 18), Verbose.LogTag.SESSION_UPLOAD);
            if (!keepFailureCount) {
                state.failureCount++;
            }
            // The stored map entry is read because the caller's state may be a different object
            // from the one the store holds. The logged counters therefore come from the store.
            CollectorState stillPending = ((ConcurrentHashMap<String, CollectorState>) store.sessions).get(sessionId);
            if (stillPending != null) {
                SessionRegistry.putLog(sessionId, new RetryLogMessage(stillPending.failureCount,
                        stillPending.authorizationRefusals));
            }
            return;
        }

        SessionState2 snapshot = SessionRegistry.getSnapshot(sessionId);
        long retryDelayMs;
        // A cancelled snapshot asks for an immediate retry, and scheduleRetry then raises that to
        // the one-second floor.
        if (snapshot != null && snapshot.cancelled) {
            retryDelayMs = 0L;
        } else {
            CollectorState dynamicState = store.findSession(sessionId);
            if (dynamicState != null) {
                if (snapshot != null) {
                    snapshot.copyRetryStateTo(dynamicState);
                }
                // Sticky: cancellation is never reverted to false
                dynamicState.cancelled = cancelled || dynamicState.cancelled;
                // Sticky: the deadline flag is never reverted to false
                dynamicState.pairTimeoutReached = forceTerminal || dynamicState.pairTimeoutReached;

                dynamicState.lastError = reason;
                SessionRegistry.putLog(sessionId, new SessionLogMessage(reason, 16));
                // keepFailureCount lets a caller report a failure without using up one of the
                // attempts allowed before exhaustion.
                if (!keepFailureCount) {
                    dynamicState.failureCount++;
                }
                // The delay is saved on the state as an absolute time, nextAttemptAt = now +
                // delay, and the state is marked FAILED before the retry is booked.
                retryDelayMs = CollectorState.retryDelayMs();
                dynamicState.nextAttemptAt = System.currentTimeMillis() + retryDelayMs;
                store.setSessionState(sessionId, WorkState.FAILED);
            } else {
                // With no in-memory state, a fixed 297000 ms (4 minutes 57 seconds) is used.
                retryDelayMs = 297000L;
            }
        }

        // After two or more refusals the reason is rewritten. For example, refusals 2 and reason
        // "401" become "fresh upload tokens refused in 2 executions, last error: 401".
        scheduleRetry(sessionId, state, retryDelayMs, state.authorizationRefusals >= 2
                ? "fresh upload tokens refused in " + state.authorizationRefusals + " executions, last error: " + reason
                : reason);
    }

    /** Persists the newest local video candidate for a session and asks the state tracker to continue processing. */
    public final void updateVideoFile(String sessionId, File videoFile, boolean isEncrypted) {
        // Missing or zero-length files are ignored completely, so the session is not reprocessed
        // either.
        if (videoFile.exists() && videoFile.length() > 0) {
            CollectorState state = store.findSession(sessionId);
            // The video counts as unchanged when the same pending file is already recorded and
            // still on disk. It is matched either by equals or by absolute path, so differently
            // built File objects for one path still match.
            boolean unchangedVideo = state != null
                    && state.hasPendingVideo
                    && !StorageDirs.isMissing(state.pendingVideoFile)
                    && ((state.pendingVideoFile != null && state.pendingVideoFile.equals(videoFile))
                    || (state.pendingVideoFile != null && state.pendingVideoFile.getAbsolutePath().equals(videoFile.getAbsolutePath())));
            // The store is rewritten when the file changed or only its encryption flag differs.
            // When state is null, unchangedVideo is false, so the short-circuit never reads a
            // field of a null state.
            if (!unchangedVideo || state.pendingVideoEncrypted != isEncrypted) {
                store.setVideoPending(sessionId, videoFile, isEncrypted);
            }
            // The session is reprocessed even when nothing was rewritten, using the state fetched
            // fresh from the tracker's store.
            UXCamHelper tracker = this.stateTracker;
            CollectorState updated = ((SessionController) tracker.store).findSession(sessionId);
            if (updated != null) {
                tracker.processSession(updated);
            }
        }
    }

    /**
     * Registers a pre-built video archive as the session's video file.
     */
    public final void updateArchiveFile(String sessionId, File videoFile, boolean isEncrypted) {
        // Works like updateVideoFile, but on the final video fields (hasVideo, videoFile,
        // videoEncrypted) instead of the pending ones, and it also accepts a null file by ignoring
        // it.
        if (videoFile != null && videoFile.exists() && videoFile.length() > 0) {
            CollectorState state = store.findSession(sessionId);
            boolean unchangedVideo = state != null
                    && state.hasVideo
                    && !StorageDirs.isMissing(state.videoFile)
                    && ((state.videoFile != null && state.videoFile.equals(videoFile))
                    || (state.videoFile != null && state.videoFile.getAbsolutePath().equals(videoFile.getAbsolutePath())));
            if (!unchangedVideo || state.videoEncrypted != isEncrypted) {
                store.setVideoFile(sessionId, videoFile, isEncrypted);
            }
            UXCamHelper tracker = this.stateTracker;
            CollectorState updated = ((SessionController) tracker.store).findSession(sessionId);
            if (updated != null) {
                tracker.processSession(updated);
            }
        }
    }

    /**
     * Runs the task runner's work on the scheduler thread.
     */
    public final void runTask() {
        // The work runs asynchronously, so this returns before the task runner has done anything.
        TaskRunnable worker = new TaskRunnable(17, taskRunner);
        scheduler.execute(worker);
    }

    /**
     * Trims old sessions, packs leftover videos and hands every pending session to the state tracker.
     */
    @SuppressWarnings("unchecked")
    public final void cleanUp() {
        // Only the first call on this manager requeues stalled uploads; later calls skip straight
        // to the sweep.
        if (started.compareAndSet(false, true)) {
            this.store.requeueStalledUploads();
        }
        TaskTracker context = uploadContext;
        UXCamHelper tracker = (UXCamHelper) context.stateTracker;
        SessionController store = (SessionController) context.store;
        String activeSessionId = SessionIdUtils.currentSessionId();

        List<SessionState2> manifests = context.getSessions();
        TaggedDelegate fileUploader = (TaggedDelegate) context.fileUploader;

        // Sorting a copy leaves the context's list unchanged. Trimming then proceeds from the
        // front of the sorted order.
        List<SessionState2> untrackedManifests = new ArrayList<>(manifests);
        Collections.sort(untrackedManifests, new SessionComparator(3));
        int pendingCount = 0;
        for (SessionState2 manifest : untrackedManifests) {
            if (!manifest.cancelled) {
                pendingCount++;
            }
        }
        // Sessions are trimmed while more than 100 non-cancelled manifests remain. For example,
        // with 103 pending, the first three eligible ones in sorted order are removed. A finalize
        // that throws leaves the count unchanged, so the loop moves on to the next manifest.
        for (SessionState2 manifest : untrackedManifests) {
            if (pendingCount <= SYNCHRONIZED_SESSIONS_LIMIT) {
                break;
            }
            String sessionId = manifest.localSessionId;
            if (!manifest.cancelled && !SessionIdUtils.isActive(sessionId, activeSessionId)) {
                try {
                    // finalizeRecording may throw IOException without declaring it
                    if (false) {
                        throw (IOException) null;
                    }
                    String backendSessionId = manifest.backendSessionId;
                    // With neither a backend id nor a cancel URL, the session is cancelled
                    // locally. Otherwise it is finalized against its backend id.
                    if (backendSessionId == null && manifest.cancelSessionUrl == null) {
                        fileUploader.cancelSession(new File(StorageDirs.root(true), sessionId), sessionId);
                    } else {
                        fileUploader.finalizeRecording(7, sessionId, backendSessionId);
                    }
                    pendingCount--;
                } catch (IOException error) {
                    Verbose.debugE(new ErrorLogMessage(error, 9), Verbose.LogTag.SESSION_UPLOAD);
                }
            }
        }

        // This second trim works on the store's manifests. It counts cancelled ones and removes
        // cancelled, inactive, not-in-progress sessions while that count exceeds 100.
        List<SessionState2> inflightSessions = store.listUploadManifests();
        Collections.sort(inflightSessions, new SessionComparator(4));
        int activeInflightCount = 0;
        for (SessionState2 s : inflightSessions) {
            if (s.cancelled) activeInflightCount++;
        }
        // The loop runs over a copy because it removes entries from inflightSessions, which the
        // main loop below then no longer sees.
        for (SessionState2 snapshot : new ArrayList<>(inflightSessions)) {
            if (activeInflightCount <= SYNCHRONIZED_SESSIONS_LIMIT) break;
            String sessionId = snapshot.localSessionId;
            if (!snapshot.cancelled || SessionIdUtils.isActive(sessionId, activeSessionId) || SessionState2.parseStatus(snapshot.status) == WorkState.IN_PROGRESS) continue;
            fileUploader.cancelSession(new File(StorageDirs.root(true), sessionId), sessionId);
            inflightSessions.remove(snapshot);
            activeInflightCount--;
        }

        Set<String> visited = new HashSet<>();
        boolean scheduledReadySessions = false;
        for (SessionState2 snapshot : inflightSessions) {
            if (context.isSkippable(snapshot)) {
                continue;
            }
            // Manifests for which the store yields no state are skipped without being marked
            // visited.
            CollectorState dynamicState = store.getOrCreateSessionFor(snapshot);
            if (dynamicState == null) {
                continue;
            }
            String sessionId = dynamicState.sessionId;
            if (SessionIdUtils.isActive(sessionId, activeSessionId)) {
                continue;
            }
            // Sessions processed or skipped here are recorded so the in-memory pass below does not
            // process them a second time.
            visited.add(sessionId);

            // Recovery is tried only when no final video is recorded or the recorded file is gone
            // from disk.
            if (!dynamicState.hasVideo || StorageDirs.isMissing(dynamicState.videoFile)) {
                File sessionDir = context.resolveFolder(dynamicState);
                if (sessionDir != null) {
                    File[] split = StorageDirs.splitFiles(sessionDir);
                    File metadata = split[1];
                    File encrypted = split[2];
                    // Recovery happens only when the encrypted part is absent or empty but the raw
                    // part at index 1 exists with data.
                    if ((encrypted == null || !encrypted.exists() || encrypted.length() <= 0)
                            && metadata != null && metadata.exists() && metadata.length() > 0) {
                        String metadataName = metadata.getName();
                        // A leftover raw file that is not an .mp4 is only logged and left in
                        // place.
                        if (!metadataName.toLowerCase().endsWith(".mp4")) {
                            Verbose.debugD(new SessionRecoveryLogMessage(metadataName, 9), Verbose.LogTag.SESSION_UPLOAD);
                        } else {
                            // Pack the raw recording into a zip next to it
                            File videoFile = null;
                            if (metadata.exists() && metadata.length() != 0) {
                                try {
                                    EndpointResolver zipper = new EndpointResolver(metadata);
                                    zipper.resolve();
                                    // The resolver's output is deleted; the source only once
                                    // video.zip exists and is non-empty, which alone judges success.
                                    FileUtils.delete((File) zipper.output);
                                    videoFile = new File(metadata.getParentFile(), "video.zip");
                                    if (!videoFile.exists() || videoFile.length() == 0) {
                                        Verbose.debugW(new ZipFailedLogMessage(metadata, 0), Verbose.LogTag.SESSION_UPLOAD);
                                        videoFile = null;
                                    } else {
                                        FileUtils.delete(metadata);
                                        Verbose.debugI(new MultiplexedCallback(7, metadata, videoFile), Verbose.LogTag.SESSION_UPLOAD);
                                    }
                                } catch (Exception | OutOfMemoryError error) {
                                    Verbose.debugE(new ZipErrorLogMessage(error, metadata, 0), Verbose.LogTag.SESSION_UPLOAD);
                                    videoFile = null;
                                }
                            }
                            if (videoFile != null) {
                                store.setVideoFile(sessionId, videoFile, true);
                            }
                        }
                    }
                }
            }

            // The state is released before the preserve and completion checks, so every branch
            // below sees it released.
            context.release(dynamicState);
            File inflightSessionDir = dynamicState.sessionDir;
            // A ".preserved" marker file in the session directory keeps the session from any
            // further handling in this pass.
            boolean inflightPreserved = inflightSessionDir != null
                    && new File(inflightSessionDir, ".preserved").exists();
            // A true result from cleanupIfIncomplete means the uploader has already dealt with the
            // session.
            if (inflightPreserved || fileUploader.cleanupIfIncomplete(dynamicState)) {
                continue;
            }

            // A cancelled session is completed when it has no pending encrypted video, or once its
            // deadline flag is set.
            if (dynamicState.cancelled && (!dynamicState.pendingVideoEncrypted || dynamicState.pairTimeoutReached)) {
                fileUploader.completeSession(dynamicState);
                continue;
            }
            tracker.processSession(dynamicState);
            // The cleanup task is triggered later when at least one processed session has a
            // backend id and is not locked.
            if (!FileUtils.isUnset(dynamicState.backendId) && !store.isSessionLocked(sessionId)) {
                scheduledReadySessions = true;
            }
        }

        // The in-memory pass iterates a copy of the map values, so sessions that processSession
        // adds or removes do not disturb the loop.
        for (CollectorState dynamicState : new ArrayList<>(((ConcurrentHashMap<String, CollectorState>) store.sessions).values())) {
            if (dynamicState == null) {
                continue;
            }
            String sessionId = dynamicState.sessionId;
            if (!SessionIdUtils.isActive(sessionId, activeSessionId) && !visited.contains(sessionId)) {
                tracker.processSession(dynamicState);
                if (!FileUtils.isUnset(dynamicState.backendId) && !store.isSessionLocked(sessionId)) {
                    scheduledReadySessions = true;
                }
            }
        }

        // The cleanup task runs synchronously on the calling thread, after both passes are done.
        if (scheduledReadySessions) {
            Verbose.debugI(new ReadyLogMessage(10), Verbose.LogTag.SESSION_UPLOAD);
            ((CleanupTask) context.cleanupTask).run();
        }
    }

    /** Marks a scheduled local session ready and hands its snapshot to the state tracker. */
    public final void markReady(String sessionId) {
        // Per-session lock makes the SCHEDULED to READY check-then-set atomic
        ReentrantLock lock = SessionRegistry.lockForSession(sessionId);
        // The snapshot is read and switched inside the lock, so no other lock holder can change
        // the status between the check and the set.
        lock.lock();
        try {
            SessionState2 current = SessionRegistry.getSnapshot(sessionId);
            // Only a SCHEDULED snapshot that SessionStatusChecker.check rejects is moved to READY;
            // any other status is left as it is.
            if (current != null && SessionState2.parseStatus(current.status) == WorkState.SCHEDULED
                    && !SessionStatusChecker.check(current)) {
                store.setSessionState(sessionId, WorkState.READY);
            }
        } finally {
            lock.unlock();
        }
        // The tracker is called outside the lock with a freshly read snapshot, which may be null
        // if the session is unknown.
        stateTracker.scheduleUploadRetry(SessionRegistry.getSnapshot(sessionId));
    }

    /**
     * Ensures the session has a store entry, clears it when it carries a pending encrypted video,
     * and then hands the current state to the tracker.
     */
    public final void prepareSession(String sessionId) {
        CollectorState existing = store.findSession(sessionId);
        if (existing == null) {
            // The return value is not used; the entry is read back with findSession so both paths
            // go through the same lookup.
            store.getOrCreateSession(sessionId);
            existing = store.findSession(sessionId);
        }
        if (existing != null && existing.pendingVideoEncrypted) {
            store.resetSession(sessionId);
        }
        UXCamHelper tracker = this.stateTracker;
        CollectorState dynamicState = ((SessionController) tracker.store).findSession(sessionId);
        if (dynamicState != null) {
            tracker.processSession(dynamicState);
        }
    }
}
