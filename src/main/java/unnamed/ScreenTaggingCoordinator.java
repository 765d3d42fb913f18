/*
 * Routes screen-name tags from activity lifecycle and window-focus callbacks into a screen
 * tracker, gated on session state and on the current sessionEpoch and generation pair. requestTag
 * buffers tags while a session is starting, queues them during a start or bootstrap, and defers
 * them when no Activity is known. Otherwise processRequest checks recordability, resolves the name
 * in resolveAndTag and may chain a fragment follow-up. bootstrapSession moves state through
 * StartQueueState to BootstrapState, and drainBootstrap replays buffered, carried, initial and
 * queued tags before settling. Shared state is guarded by lock; where both locks are held,
 * fragmentLock is taken first.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;

import com.uxcam.internals.ScreenEventSource;
import com.uxcam.internals.TrackingMode;
import com.uxcam.internals.SessionGuardReason;
import com.uxcam.screenaction.log.Verbose;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.functions.Function0;

public final class ScreenTaggingCoordinator {

    /**
     * Epoch of the session tags are currently produced for. Within this class it is assigned only
     * in bootstrapSession, and every request stamped with a different epoch is rejected as
     * SESSION_EPOCH_MISMATCH.
     */
    public long sessionEpoch;

    /**
     * Paired with sessionEpoch and set in bootstrapSession from the StartQueueState's sequence
     * value. A second start that reuses the same epoch therefore still invalidates requests
     * stamped before it.
     */
    public long generation;
    /**
     * Counter incremented under lock by each bootstrapSession call. The value is stored in the new
     * StartQueueState, so a later step can tell whether its own start is still the newest one
     * (starting.generation != seq).
     */
    public long sequence;

    public final SessionController sessionController;
    public final DataLimiter dataLimiter;
    /**
     * Session state taken from ConfigProvider at construction; drainBootstrap reads its
     * screenStack size to decide whether carried and initial tags are still needed.
     */
    public final SessionState sessionState;
    /**
     * Invoked to obtain a Number that is used as the session-relative time of a tag. Several
     * callers clamp a negative value to 0 before use.
     */
    public final SessionHolder3 clock;

    /**
     * Holds tags that arrive while a session is still initializing or starting. bootstrapSession
     * takes the events for the starting session id, and reset clears them under the buffer's own
     * lock.
     */
    public final UXCamHelper helper;

    public final FragmentTracker fragmentTracker;
    /**
     * Invoked by fragmentRequest, which looks for a fragment only when this returns Boolean true.
     */
    public final SessionHolder3 fragmentGate;

    /**
     * Per-activity tracking data: the last started activity (held weakly), the resumedIds set and
     * the focusStates map, all keyed by System.identityHashCode.
     */
    public final TaggedHolder activityHolder;
    /**
     * Tagging memory for the current session: per-activity names keyed by identity hash, the
     * recentIds set, lastTag and the fragmentArmed flag. bootstrapSession resets all of it.
     */
    public final ScreenTagState tagState;
    public final ScreenSurveyController surveyController;
    public final ScreenTracker screenTracker;

    /**
     * Guards state, sessionEpoch, generation, both request queues, endpoints, tagState and
     * activityHolder. It is reentrant because handleRejected locks again while processRequest
     * already holds it.
     */
    public final ReentrantLock lock;

    /**
     * Held across name resolution, screen tracking and creation of the fragment follow-up. This
     * keeps two taggings from interleaving between reading lastTag and recording focus.
     */
    public final ReentrantLock fragmentLock;

    /**
     * DeferredTag entries for requests that had no Activity available. They are drained onto the
     * next activity that starts, attaches or gains focus.
     */
    public final NodeStack pendingTags;
    /**
     * ScreenTagRequests parked because their activity lacked window focus. Each entry's requestId
     * stays tracked in endpoints until the entry is removed.
     */
    public final NodeStack requests;
    /**
     * Tracks request ids: processRequest tracks an id during resolution, and parked requests keep
     * theirs tracked. Every removal path calls release with the same id.
     */
    public final EndpointResolver endpoints;

    /**
     * One of INITIAL, StartQueueState, BootstrapState or SettledState. Within this class it is
     * read and replaced only while lock is held.
     */
    public TaggingState state;

    /**
     * Builds empty per-activity maps and sets fragmentArmed to true, so the first focused screen
     * may produce one fragment follow-up. State starts at INITIAL with no epoch set.
     */
    public ScreenTaggingCoordinator(
            SensorHolder sensorHolder, AppConfig config, SessionController sessionController,
            DataLimiter dataLimiter, SessionHolder3 clock, QueryProvider queryProvider,
            FragmentTracker fragmentTracker, DispatchLambda dispatchLambda, SessionHolder3 fragmentGate) {
        SessionState currentSessionState = ConfigProvider.getInstance().getSessionState();
        UXCamHelper buffer = new UXCamHelper(24);
        this.sessionController = sessionController;
        this.dataLimiter = dataLimiter;
        this.sessionState = currentSessionState;
        this.clock = clock;
        this.helper = buffer;
        this.fragmentTracker = fragmentTracker;
        this.fragmentGate = fragmentGate;
        this.activityHolder = new TaggedHolder(28);
        ScreenTagState initialTagState = new ScreenTagState();
        initialTagState.tagByActivity = new LinkedHashMap<>();
        initialTagState.lastNameByActivity = new LinkedHashMap<>();
        initialTagState.pendingByActivity = new LinkedHashMap<>();
        initialTagState.recentIds = new LinkedHashSet<>();
        initialTagState.fragmentArmed = true;
        this.tagState = initialTagState;
        this.surveyController = new ScreenSurveyController(1, config);
        this.screenTracker = new ScreenTracker(sensorHolder, sessionController,
                dataLimiter, this.sessionState, queryProvider, dispatchLambda);
        this.lock = new ReentrantLock();
        this.fragmentLock = new ReentrantLock();
        this.pendingTags = new NodeStack();
        this.requests = new NodeStack();
        this.endpoints = new EndpointResolver(8);
        this.state = TaggingStates.INITIAL;
        Boolean.getBoolean("uxcam.tag.debug");
    }

    /**
     * Entry point for a tag request. It returns a TagRejected whenever the tag is buffered, queued
     * or deferred; otherwise it returns processRequest's result for a request stamped with the
     * current epoch and generation.
     */
    public final TagResult requestTag(Activity activity, TrackingMode mode,
                                      ScreenEventSource source, String providedName, String tagger) {
        Activity target = activity;
        long epoch, generation;
        lock.lock();
        try {
            // While the manager reports no active session, a tag is kept only if a session is
            // initializing or starting, or the phase is active but not yet reported active.
            if (!ConfigProvider.getInstance().getSessionManager().isSessionActive()) {
                SessionManager sessionManager = ConfigProvider.getInstance().getSessionManager();
                SessionPhase phase = (SessionPhase) sessionManager.state.getValue();
                // Tags are only buffered while a session is on its way to starting
                boolean starting = phase instanceof InitializingPhase || phase instanceof StartingPhase
                        || phase instanceof ActivePhase && !sessionManager.isSessionActive();
                if (!starting) {
                    return new TagRejected(SessionGuardReason.SESSION_INACTIVE,
                            "No active session");
                }
                // Held weakly so a buffered tag does not keep a finished Activity alive.
                WeakReference<Activity> reference = activity != null ? new WeakReference<>(activity) : null;
                // The session id of the current phase is stored with the tag, so bootstrapSession
                // can take only the events that belong to the session that actually starts.
                String sessionId = ((SessionPhase) ConfigProvider.getInstance().getSessionManager()
                        .state.getValue()).getSessionId();
                helper.addEvent(new BufferedTag(reference, mode,
                        source, providedName, tagger, sessionId));
                Verbose.LogTag logTag = Verbose.LogTag.RECORDING;
                if (Verbose.verboseEnabled) {
                    try {
                        Verbose.Companion.logInternal(
                                "Screen tag '" + (providedName == null ? "<auto>" : providedName)
                                        + "' buffered until session start",
                                Verbose.LogLevel.INFO, logTag);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                mode.toString();
                return new TagRejected(SessionGuardReason.NOT_INITIALIZED,
                        "Buffered until session starts");
            }

            // hasActivity records whether the caller supplied an Activity. dispatchQueued uses it
            // to choose between dropping a vanished activity and falling back to the last known
            // one.
            QueuedTag queued = new QueuedTag(
                    activity != null ? new WeakReference<>(activity) : null,
                    activity != null, mode, source, providedName, tagger);

            TaggingState current = state;
            // During a start, tags join the StartQueueState queue. bootstrapSession hands the same
            // queue object to the BootstrapState, and drainBootstrap dispatches it after the
            // replay stages.
            if (current instanceof StartQueueState) {
                ((StartQueueState) current).queue.addLast(queued);
                return new TagRejected(SessionGuardReason.NOT_INITIALIZED,
                        "Queued until session start completes");
            }
            if (current instanceof BootstrapState) {
                ((BootstrapState) current).queuedRequests.addLast(queued);
                return new TagRejected(SessionGuardReason.NOT_INITIALIZED,
                        "Queued until session bootstrap completes");
            }

            // Without an explicit Activity, the most recent one recorded by start, attach or
            // replay is used. It may have been collected already.
            if (activity == null) {
                Reference ref = (WeakReference) activityHolder.lastActivity;
                target = ref != null ? (Activity) ref.get() : null;
            }

            // Epoch and generation are captured under the lock, so processRequest and
            // resolveAndTag can detect a restart that happens before the request is handled.
            epoch = sessionEpoch;
            generation = this.generation;

        } finally {
            lock.unlock();
        }

        // No usable Activity: the tag waits in pendingTags until drainActivityless runs on a
        // started, attached or focused activity.
        if (target == null) {
            long timestamp = ((Number) clock.invoke()).longValue();
            deferTag(mode, source, providedName, tagger,
                    timestamp < 0L ? 0L : timestamp, epoch, generation);
            mode.toString();
            return new TagRejected(SessionGuardReason.CONFIGURATION_CHANGING,
                    "Buffered until Activity is available");
        }

        long timestamp = ((Number) clock.invoke()).longValue();
        ScreenTagRequest request = new ScreenTagRequest(
                new WeakReference<>(target), mode, source,
                providedName, tagger, epoch, generation,
                SystemClock.elapsedRealtime(),
                timestamp);

        // Built outside the lock; processRequest takes the locks it needs.
        return processRequest(request);
    }

    /**
     * Runs a request and every follow-up it produces. Follow-ups are pushed to the front, so each
     * runs right after its parent. Only the first request's result is returned: an AUTO tag that
     * yields an AUTO_FRAGMENT follow-up still returns the AUTO result.
     */
    public final TagResult processRequest(ScreenTagRequest request) {
        NodeStack stack = new NodeStack();
        stack.addLast(request);
        TagResult first = null;

        while (!stack.isEmpty()) {
            ScreenTagRequest current = (ScreenTagRequest) stack.removeFirst();
            long requestId = current.requestId;
            Activity activity = (Activity) current.activityRef.get();
            SkipOutcome outcome;
            // The weak reference was cleared, so the activity is gone and the request cannot be
            // tagged.
            if (activity == null) {
                outcome = new SkipOutcome(new TagRejected(
                        SessionGuardReason.CONFIGURATION_CHANGING, "Activity reference lost"), null);
            } else {
                AccessResult canRecord;
                lock.lock();
                try {
                    // A request from an older session or generation is refused before the survey
                    // controller is consulted.
                    if (current.epoch == sessionEpoch && current.generation == generation) {
                        canRecord = surveyController.checkCanRecord(activity, current, activityHolder);
                    } else {
                        canRecord = new AccessResult(SessionGuardReason.SESSION_EPOCH_MISMATCH);
                    }
                } finally {
                    lock.unlock();
                }

                // Refusals go through handleRejected under the lock, which may park the request
                // until the window gains focus.
                if (!canRecord.allow) {
                    TagRejected rejected;
                    lock.lock();
                    try {
                        rejected = handleRejected(activity, current, canRecord.reason);
                    } finally {
                        lock.unlock();
                    }
                    outcome = new SkipOutcome(rejected, null);
                } else {
                    // The id stays tracked only while resolveAndTag runs, and the finally block
                    // releases it even when resolution throws.
                    endpoints.track(requestId);
                    try {
                        outcome = resolveAndTag(activity, current);
                    } finally {
                        endpoints.release(requestId);
                    }
                }
            }
            if (first == null) {
                first = outcome.result;
            }
            ScreenTagRequest next = outcome.next;
            if (next != null) {
                // Front insertion makes the fragment follow-up the next request handled, ahead of
                // any others.
                stack.addFirst(next);
            }
        }

        // Returned only if the first outcome carried a null result.
        if (first == null) {
            return new TagRejected(SessionGuardReason.SESSION_INACTIVE, "No tag request to process");
        }
        return first;
    }

    /**
     * Turns a refusal reason into a TagRejected with a readable message. NO_WINDOW_FOCUS requests
     * are also parked in requests, and named manual or fragment tags are remembered for
     * onWindowFocusChanged. Callers hold lock.
     */
    public final TagRejected handleRejected(
            Activity activity, ScreenTagRequest request, SessionGuardReason reason) {
        String providedName = request.providedName;
        TrackingMode mode = request.mode;
        int activityId = System.identityHashCode(activity);

        if (reason == SessionGuardReason.NO_WINDOW_FOCUS) {
            lock.lock();
            try {
                // Keep only the latest equivalent request waiting for focus
                ScreenTagRequest duplicate = null;
                Iterator iterator = requests.iterator();
                while (iterator.hasNext()) {
                    ScreenTagRequest pending = (ScreenTagRequest) iterator.next();
                    // Equivalence ignores timestamps and epoch: the same activity, mode, source,
                    // name and tagger count as one request, so repeated focus misses keep a single
                    // entry.
                    if (pending.activityId == request.activityId
                            && pending.mode == mode
                            && pending.source == request.source
                            && StringUtils.areEqual(pending.providedName, providedName)
                            && StringUtils.areEqual(pending.tagger, request.tagger)) {
                        duplicate = pending;
                        break;
                    }
                }
                if (duplicate != null) {
                    // The older entry's id is released before the new request is tracked, so
                    // endpoints does not keep stale ids.
                    requests.remove(duplicate);
                    endpoints.release(duplicate.requestId);
                }
                requests.addLast(request);
                endpoints.track(request.requestId);
            } finally {
                lock.unlock();
            }
        }

        // Only a non-blank name under MANUAL or AUTO_FRAGMENT is stored. onWindowFocusChanged
        // treats a stored name as the signal to re-run automatic tagging when focus returns.
        if ((mode == TrackingMode.MANUAL || mode == TrackingMode.AUTO_FRAGMENT)
                && providedName != null && !StringSplitter.isBlank(providedName)) {
            ((LinkedHashMap) tagState.tagByActivity).put(activityId, providedName);
        }

        String message;
        // Messages are picked by the ordinal of reason, so reordering the constants of SessionGuardReason changes
        // which message each reason gets.
        switch (reason.ordinal()) {
            case 7:
                message = "Debounced";
                break;
            case 10:
                message = "Activity changing configurations";
                break;
            case 0:
                message = "SDK not initialized";
                break;
            case 1:
                message = "Session inactive";
                break;
            case 2:
                message = "Session epoch mismatch";
                break;
            case 3:
                message = "Activity not resumed";
                break;
            case 4:
                message = "Activity lacks window focus";
                break;
            // Reasons without their own case, such as BLANK_NAME or IGNORED_NAME, get "Skipped: "
            // followed by the reason's string form.
            default:
                message = "Skipped: " + reason;
                break;
        }

        Objects.toString(mode);
        reason.toString();
        return new TagRejected(reason, message);
    }

    /**
     * Returns the current state only if it is a BootstrapState for exactly this epoch and
     * generation. Drain loops use it to stop once a newer start has replaced the bootstrap.
     * Callers hold lock because state is read directly.
     */
    public final BootstrapState findBootstrap(long epoch, long generation) {
        TaggingState current = state;
        BootstrapState bootstrap = current instanceof BootstrapState ? (BootstrapState) current : null;
        if (bootstrap == null || bootstrap.sessionEpoch != epoch || bootstrap.generation != generation) {
            return null;
        }
        return bootstrap;
    }

    /**
     * Resolves the screen name and refuses stale, blank, ignored or repeated names. An accepted
     * tag goes to the screen tracker; if the tracker reports a focused session and no newer tag
     * landed meanwhile, focus is recorded and a fragment follow-up may be returned.
     */
    public final SkipOutcome resolveAndTag(Activity activity, ScreenTagRequest request) {
        TrackingMode mode = request.mode;
        CachedSource first = CachedSource.FIRST;
        ResolvedSource resolvedInstance = ResolvedSource.INSTANCE;
        CachedSource second = CachedSource.SECOND;
        // Alias of tagState.recentIds; entries are removed from it when the resolved source is
        // INSTANCE or FIRST.
        Set activeActivities = (LinkedHashSet) tagState.recentIds;

        fragmentLock.lock();
        try {
            Object outcome;
            lock.lock();
            try {
                // Rechecked here because lock was released between processRequest's check and this
                // point, and a bootstrap may have moved the epoch.
                if (request.epoch != sessionEpoch || request.generation != generation) {
                    outcome = new RejectedTag(new TagRejected(
                            SessionGuardReason.SESSION_EPOCH_MISMATCH, "Session epoch mismatch"));
                } else {
                    ResolvedName resolved = ScreenNameResolver.resolve(activity, request, tagState);
                    // The resolver returns null when no non-blank name can be derived.
                    if (resolved == null) {
                        outcome = new RejectedTag(new TagRejected(
                                SessionGuardReason.BLANK_NAME, "Screen name is blank"));
                    } else {
                        int activityId = System.identityHashCode(activity);
                        String screenName = resolved.name;

                        boolean ignored = false;
                        // Screen names are matched exactly against the configured ignore set. Any
                        // exception while reading the set is treated as not ignored, so the tag
                        // proceeds.
                        try {
                            ConcurrentSkipListSet ignoredScreens = ConfigProvider.getInstance().ignoredScreens;
                            Iterator it = ignoredScreens.iterator();
                            while (it.hasNext()) {
                                if (StringUtils.areEqual((String) it.next(), screenName)) {
                                    ignored = true;
                                    break;
                                }
                            }
                        } catch (Exception exception) {
                            ignored = false;
                        }

                        if (ignored) {
                            outcome = new RejectedTag(new TagRejected(
                                    SessionGuardReason.IGNORED_NAME, "Screen name is ignored"));
                        } else {
                            String previousName = (String) ((LinkedHashMap) tagState.lastNameByActivity)
                                    .get(activityId);
                            // The same name as the last one recorded for this activity is refused.
                            // A name that came neither from the cache nor a recent entry is
                            // DUPLICATE_ACTIVITY; otherwise it is DUPLICATE_NAME_RECENT.
                            if (previousName != null && previousName.equals(resolved.name)) {
                                SessionGuardReason reason = !resolved.fromCache && !resolved.recent
                                        ? SessionGuardReason.DUPLICATE_ACTIVITY
                                        : SessionGuardReason.DUPLICATE_NAME_RECENT;
                                TagSource source = resolved.source;
                                // Even a refused duplicate clears the activity from recentIds when
                                // its source is INSTANCE or FIRST; SECOND leaves it in place.
                                if (source instanceof ResolvedSource
                                        && source != second
                                        && (source == resolvedInstance || source == first)) {
                                    activeActivities.remove(activityId);
                                }
                                reason.toString();
                                outcome = new RejectedTag(new TagRejected(
                                        reason, "Screen already tagged for activityId=" + activityId));
                            } else {
                                long relativeTime = request.sessionRelativeTimeUs;
                                ScreenTag tag = new ScreenTag(
                                        activityId, request.epoch,
                                        relativeTime < 0L ? 0L : relativeTime,
                                        resolved.name,
                                        request.tagger == null ? "" : request.tagger,
                                        resolved.fromCache, resolved.recent);
                                // lastTag is captured now and compared by identity after tracking,
                                // which reveals whether another tag was recorded while lock was
                                // released.
                                ScreenTag carried = (ScreenTag) tagState.lastTag;
                                TagSource source = resolved.source;
                                String carriedName = carried != null ? carried.name : null;
                                outcome = new AcceptedTag(tag, source, carriedName, carried);
                            }
                        }
                    }
                }
            } finally {
                lock.unlock();
            }

            if (outcome instanceof RejectedTag) {
                return new SkipOutcome(((RejectedTag) outcome).rejected);
            }

            AcceptedTag accepted = (AcceptedTag) outcome;
            ScreenTracker tracker = screenTracker;
            // The tracker is called under its own lock but without this class's lock, so tracking
            // does not block other coordinator work.
            ReentrantLock trackerLock = (ReentrantLock) tracker.lock;
            trackerLock.lock();
            ResolveOutcome tracked;
            try {
                tracked = tracker.trackScreen(accepted.tag, activity, accepted.sessionTag);
            } finally {
                trackerLock.unlock();
            }
            TagResult result = tracked.result;
            FocusedSession session = tracked.session;

            ScreenTagRequest trigger;
            if (result instanceof TagAccepted) {
                boolean recorded = false;
                // Focus is recorded only when the tracker returned a session and its flag is
                // false.
                if (session != null && !tracked.flag) {
                    lock.lock();
                    try {
                        // Both checks must hold: the session epoch still matches, and lastTag is
                        // the same object captured before tracking. Otherwise the result stands,
                        // but focus is not recorded and no fragment follow-up is built.
                        if (session.epoch == sessionEpoch && (ScreenTag) tagState.lastTag == accepted.previous) {
                            TagSource source = accepted.source;
                            int activityId = accepted.tag.activityId;
                            if (!source.equals(second)
                                    && (source.equals(resolvedInstance) || source.equals(first))) {
                                activeActivities.remove(activityId);
                            }
                            tagState.recordFocus(session);
                            recorded = true;
                        }
                    } finally {
                        lock.unlock();
                    }
                }
                // A follow-up is requested only after this tag's focus was recorded.
                trigger = recorded && session != null ? fragmentRequest(activity, session) : null;
                Objects.toString(mode);
            } else {
                Objects.toString(mode);
                Objects.toString(result);
                trigger = null;
            }
            return new SkipOutcome(result, trigger);
        } finally {
            fragmentLock.unlock();
        }
    }

    /**
     * Builds one AUTO_FRAGMENT request for the fragment currently found by the fragment tracker.
     * fragmentArmed is cleared here and set back to true only at construction and by
     * bootstrapSession, so at most one follow-up is issued per arming. Returns null in all other
     * cases.
     */
    public final ScreenTagRequest fragmentRequest(Activity activity, FocusedSession session) {
        NoFragmentMarker none = NoFragmentMarker.INSTANCE;
        FragmentTracker tracker = fragmentTracker;
        Long snapshotGeneration;
        lock.lock();
        try {
            // Generation is captured only for a live session of the current epoch that is still
            // armed. Stamping the follow-up with it lets processRequest reject the follow-up after
            // a restart.
            if (session.epoch == sessionEpoch && !session.ended && tagState.fragmentArmed) {
                snapshotGeneration = generation;
            } else {
                snapshotGeneration = null;
            }
        } finally {
            lock.unlock();
        }

        // No lookup happens unless fragmentGate invokes to Boolean true.
        if (snapshotGeneration != null && (Boolean) fragmentGate.invoke()) {
            Object result;
            // Without a fragment manager the NoFragmentMarker is used and no request is built.
            if ((FragmentHost) tracker.fragmentManager == null) {
                result = none;
            } else {
                // Chooses between looking up the resumed fragment and looking up the fragment
                // stored under currentTag.
                boolean resumedLookup = FragmentTracker.useResumedLookup();
                FragmentHost manager = (FragmentHost) tracker.fragmentManager;
                FragmentInfo info;
                if (resumedLookup) {
                    if (manager == null) {
                        StringUtils.throwUninitialized("currentFragmentManager");
                        throw null;
                    }
                    info = tracker.findResumedFragment(manager);
                } else {
                    if (manager == null) {
                        StringUtils.throwUninitialized("currentFragmentManager");
                        throw null;
                    }
                    info = tracker.findFragment(manager, (String) tracker.currentTag);
                }
                result = new FragmentFound(info);
            }

            if (!result.equals(none)) {
                if (!(result instanceof FragmentFound)) {
                    ErrorReporter.reportUnexpected();
                    return null;
                }

                // Disarming happens under lock with an epoch recheck, so among concurrent callers
                // only one clears the flag and builds the request.
                boolean disarmed = false;
                lock.lock();
                try {
                    if (session.epoch == sessionEpoch && tagState.fragmentArmed) {
                        tagState.fragmentArmed = false;
                        disarmed = true;
                    }
                } finally {
                    lock.unlock();
                }

                if (disarmed) {
                    FragmentInfo fragment = ((FragmentFound) result).fragment;
                    // A FragmentFound with a null fragment still consumes the arming, but no
                    // request is returned.
                    if (fragment != null) {
                        long elapsed = SystemClock.elapsedRealtime();
                        long timestamp = ((Number) clock.invoke()).longValue();
                        // Uses the session's epoch and the generation captured above, not the live
                        // fields, so a later restart makes processRequest refuse this follow-up.
                        return new ScreenTagRequest(
                                new WeakReference<>(activity),
                                TrackingMode.AUTO_FRAGMENT,
                                ScreenEventSource.FRAGMENT_RESUMED,
                                fragment.name, null,
                                session.epoch, snapshotGeneration.longValue(),
                                elapsed,
                                timestamp < 0L ? 0L : timestamp);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Drops buffered, deferred and parked tags, clears tracked ids and returns state to INITIAL.
     * sessionEpoch, generation, sequence and tagState are left unchanged.
     */
    public final void reset() {
        lock.lock();
        try {
            UXCamHelper buffer = helper;
            // The buffer's own lock is taken inside this class's lock, so the buffer cannot be
            // appended to during the clear.
            ReentrantLock bufferLock = (ReentrantLock) buffer.lock;
            bufferLock.lock();
            try {
                ((NodeStack) buffer.events).clear();
            } finally {
                bufferLock.unlock();
            }
            pendingTags.clear();
            requests.clear();
            endpoints.clear();
            state = TaggingStates.INITIAL;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Resets the recorder and frame statistics for the new epoch, then resets the capture
     * controller. bootstrapSession calls it only after the tracker accepted the start.
     */
    public final void resetRecordingState(long epoch) {
        try {
            RecorderHandles handles = dataLimiter.getRecorders();
            if (handles != null) {
                handles.recorder.resetSession(epoch);
            }
            // With no recorders, nothing else is reset, including the capture controller.
            if (handles == null) {
                return;
            }
            // A failure while resetting statistics returns before the capture reset, so the
            // capture controller is reset only when the statistics reset succeeds.
            FrameStats stats = handles.stats;
            stats.sessionStart.set(epoch);
            stats.frames.clear();
            stats.frameCount.set(0);
            stats.pending.clear();
        } catch (Exception exception) {
            return;
        }
        try {
            CaptureController.getInstance().reset();
        } catch (Throwable throwable) {
            // best effort; a failed capture reset must not break the session start
        }
    }

    /**
     * Re-issues the requests parked for lack of focus on this activity. Each keeps its activity id
     * and requestId but is restamped with the current epoch and generation, so a request parked
     * before a restart is replayed into the new session.
     */
    public final void drainFocusDeferred(Activity activity) {
        int activityId = System.identityHashCode(activity);

        ArrayList<ScreenTagRequest> retagRequests;
        lock.lock();
        try {
            // Entries are collected under lock and processed afterwards, because processRequest
            // takes locks and may park a request again through handleRejected.
            if (requests.isEmpty()) {
                return;
            }
            retagRequests = new ArrayList<>();
            Iterator it = requests.iterator();
            while (it.hasNext()) {
                ScreenTagRequest candidate = (ScreenTagRequest) it.next();
                int candidateId = candidate.activityId;
                if (candidateId == activityId) {
                    retagRequests.add(new ScreenTagRequest(
                            candidate.activityRef, candidate.mode, candidate.source,
                            candidate.providedName, candidate.tagger, sessionEpoch, generation,
                            candidate.timestampMs, candidate.sessionRelativeTimeUs,
                            candidateId, candidate.requestId));
                    it.remove();
                    // The id is released when the entry leaves the queue; processRequest tracks it
                    // again while resolving.
                    endpoints.release(candidate.requestId);
                }
            }
        } finally {
            lock.unlock();
        }

        for (ScreenTagRequest request : retagRequests) {
            try {
                // A failure abandons the session through sessionController; the remaining
                // collected requests are still processed.
                processRequest(request);
            } catch (Exception exception) {
                sessionController.discardSession(
                        "ScreenTaggingCoordinator::drainFocusDeferredTags()");
                sessionController.putMetadata("reason", exception.getMessage());
                sessionController.logByLevel(2);
            }
        }
    }

    /**
     * Requests an AUTO tag with no name unless automatic screen-name tagging is turned off. If
     * reading the configuration throws, enabled stays true and the tag is still requested.
     */
    public final void triggerAutoTag(Activity activity, ScreenEventSource source) {
        boolean enabled = true;
        try {
            enabled = ConfigProvider.getInstance().getSettings().getConfiguration()
                    .isAutomaticScreenNameTaggingEnabled();
        } catch (Exception ignored) {
        }
        if (!enabled) {
            return;
        }

        try {
            // Any exception abandons the session, records the exception message under "reason" and
            // logs at level 2.
            requestTag(activity, TrackingMode.AUTO, source, null, null);
        } catch (Exception exception) {
            sessionController.discardSession(
                    "ScreenTaggingCoordinator::triggerAutoTag()");
            sessionController.putMetadata("reason", exception.getMessage());
            sessionController.logByLevel(2);
        }
    }

    /**
     * Moves deferred activity-less tags onto this activity. With manualOnly set, non-MANUAL tags
     * stay queued. Refusals for ACTIVITY_NOT_RESUMED, NO_WINDOW_FOCUS or SESSION_INACTIVE put the
     * tag back at the end; any other result drops it.
     */
    public final void drainActivityless(Activity activity, boolean manualOnly) {
        ArrayList<DeferredTag> deferredTags;
        lock.lock();
        try {
            if (pendingTags.isEmpty()) {
                return;
            }
            // Entries are taken out under lock and processed outside it, since processRequest
            // takes lock itself.
            deferredTags = new ArrayList<>(pendingTags.size);
            Iterator it = pendingTags.iterator();
            while (it.hasNext()) {
                DeferredTag deferred = (DeferredTag) it.next();
                if (manualOnly && deferred.mode != TrackingMode.MANUAL) {
                    continue;
                }
                deferredTags.add(deferred);
                it.remove();
            }
        } finally {
            lock.unlock();
        }

        for (DeferredTag deferred : deferredTags) {
            // Each tag keeps the epoch and generation it was deferred under. A tag deferred before
            // a restart is refused as SESSION_EPOCH_MISMATCH, which is not a requeue reason, so it
            // is dropped.
            ScreenTagRequest request = new ScreenTagRequest(
                    new WeakReference<>(activity), deferred.mode, deferred.source,
                    deferred.providedName, deferred.tagger, deferred.epoch,
                    deferred.generation, deferred.timestampMs, deferred.sessionRelativeTimeUs);
            try {
                TagResult result = processRequest(request);
                if (result instanceof TagRejected) {
                    SessionGuardReason reason = ((TagRejected) result).reason;
                    if (reason == SessionGuardReason.ACTIVITY_NOT_RESUMED
                            || reason == SessionGuardReason.NO_WINDOW_FOCUS
                            || reason == SessionGuardReason.SESSION_INACTIVE) {
                        lock.lock();
                        try {
                            // Requeued at the end, behind tags deferred meanwhile.
                            pendingTags.addLast(deferred);
                        } finally {
                            lock.unlock();
                        }
                    }
                }
            } catch (Exception exception) {
                sessionController.discardSession(
                        "ScreenTaggingCoordinator::drainActivitylessTags()");
                sessionController.putMetadata("reason", exception.getMessage());
                sessionController.logByLevel(2);
            }
        }
    }

    /**
     * Appends a deferred tag, first removing any existing entry with the same mode, source, name
     * and tagger. Epoch and generation are not compared, so a newer tag replaces an older one even
     * across sessions.
     */
    public final void deferTag(TrackingMode mode, ScreenEventSource source,
                               String providedName, String tagger, long sessionRelativeTimeUs,
                               long epoch, long generation) {
        lock.lock();
        try {
            // timestampMs comes from elapsedRealtime, while sessionRelativeTimeUs is the value
            // passed by the caller.
            DeferredTag request = new DeferredTag(mode, source, providedName, tagger,
                    epoch, generation, SystemClock.elapsedRealtime(), sessionRelativeTimeUs);
            Iterator it = pendingTags.iterator();
            while (it.hasNext()) {
                DeferredTag existing = (DeferredTag) it.next();
                if (existing.mode == request.mode && existing.source == request.source
                        && StringUtils.areEqual(existing.providedName, request.providedName)
                        && StringUtils.areEqual(existing.tagger, request.tagger)) {
                    it.remove();
                }
            }
            pendingTags.addLast(request);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Starts tagging for a session. A new StartQueueState is entered under lock; if the session id
     * is known, tag state is reset, a BootstrapState is installed and drained; if not, the
     * previous state is restored. A later call makes this one return early wherever it checks its
     * seq.
     */
    public final void bootstrapSession(String sessionId, long epoch, long startTime) {
        ScreenTagState graph = tagState;
        TaggingState initial = TaggingStates.INITIAL;
        TaggedHolder holder = activityHolder;
        LinkedHashMap focusStates = (LinkedHashMap) holder.focusStates;
        Set carriedActivity = (LinkedHashSet) holder.resumedIds;
        long seq;
        TaggingState grandparent;
        lock.lock();
        try {
            // This call's seq identifies its StartQueueState, so later checks can tell whether a
            // newer start has superseded it.
            seq = sequence + 1L;
            sequence = seq;
            // An interrupted bootstrap's in-flight replay entry and queued request go back to the
            // front of their queues, so they run first when that bootstrap drains again.
            if (state instanceof BootstrapState) {
                // Requeue whatever the interrupted bootstrap was replaying
                BootstrapState interrupted = (BootstrapState) state;
                ReplayEntry replaying = interrupted.replaying;
                if (replaying != null) {
                    interrupted.replayQueue.addFirst(replaying);
                }
                interrupted.replaying = null;
                QueuedTag replayingQueued = interrupted.replayingQueued;
                if (replayingQueued != null) {
                    interrupted.queuedRequests.addFirst(replayingQueued);
                }
                interrupted.replayingQueued = null;
            }

            // grandparent is the state to fall back on. When a start is already pending, its
            // previous state is used, so repeated starts unwind to the last non-start state. Any
            // other unknown state type throws.
            grandparent = state;
            if (!(grandparent instanceof SettledState) && !grandparent.equals(initial)
                    && !(grandparent instanceof BootstrapState)) {
                if (!(grandparent instanceof StartQueueState)) {
                    throw new UnknownRequestException();
                }
                grandparent = ((StartQueueState) grandparent).previous;
            }

            // The pending queue of an earlier start or bootstrap is carried forward, so tags
            // queued there are not lost.
            TaggingState latest = state;
            NodeStack queue;
            if (latest instanceof StartQueueState) {
                queue = ((StartQueueState) latest).queue;
            } else if (latest instanceof BootstrapState) {
                queue = ((BootstrapState) latest).queuedRequests;
            } else {
                queue = new NodeStack();
            }

            state = new StartQueueState(epoch, seq, grandparent, queue);
        } finally {
            lock.unlock();
        }

        // The lookup runs outside lock. A null sessionId skips the rejection branch and goes
        // straight to bootstrap.
        boolean sessionKnown = ConfigProvider.getInstance().getSessionManager()
                .findSession(startTime, sessionId) != null;
        if (sessionId != null && !sessionKnown) {
            // The start was rejected: restore the previous state
            FlushPlan restore;
            lock.lock();
            try {
                TaggingState current = state;
                StartQueueState starting = current instanceof StartQueueState ? (StartQueueState) current : null;
                // A newer bootstrapSession has already replaced this start, so it owns the state
                // and nothing is restored.
                if (starting == null || starting.generation != seq) {
                    return;
                }
                state = grandparent;
                // A restored BootstrapState is drained again below unless its isSettled flag was
                // already set; in that case grandparent is nulled and no drain starts here.
                if (grandparent instanceof BootstrapState) {
                    BootstrapState boot = (BootstrapState) grandparent;
                    if (!boot.isSettled) {
                        boot.isSettled = true;
                    } else {
                        grandparent = null;
                    }
                    restore = null;
                } else {
                    // Epoch and generation come from the restored state; for INITIAL the live
                    // fields are kept. Example: falling back to SettledState(5, 3) dispatches the
                    // queued tags with epoch 5 and generation 3.
                    long restoredEpoch = sessionEpoch;
                    if (!grandparent.equals(initial)) {
                        if (grandparent instanceof StartQueueState) {
                            restoredEpoch = ((StartQueueState) grandparent).sessionEpoch;
                        } else if (grandparent instanceof BootstrapState) {
                            restoredEpoch = ((BootstrapState) grandparent).sessionEpoch;
                        } else {
                            if (!(grandparent instanceof SettledState)) {
                                throw new UnknownRequestException();
                            }
                            restoredEpoch = ((SettledState) grandparent).sessionEpoch;
                        }
                    }

                    long restoredGeneration = generation;
                    if (!grandparent.equals(initial)) {
                        if (grandparent instanceof StartQueueState) {
                            restoredGeneration = ((StartQueueState) grandparent).generation;
                        } else if (grandparent instanceof BootstrapState) {
                            restoredGeneration = ((BootstrapState) grandparent).generation;
                        } else {
                            if (!(grandparent instanceof SettledState)) {
                                throw new UnknownRequestException();
                            }
                            restoredGeneration = ((SettledState) grandparent).generation;
                        }
                    }

                    // The tags queued during the refused start are copied out and dispatched after
                    // lock is released.
                    List queuedRequests = Tables2.toList(starting.queue);
                    restore = new FlushPlan(restoredEpoch, restoredGeneration, queuedRequests);
                    grandparent = null;
                }
            } finally {
                lock.unlock();
            }

            BootstrapState activationCandidate = (BootstrapState) grandparent;
            if (activationCandidate != null) {
                drainBootstrap(activationCandidate);
            }
            if (restore != null) {
                for (Object element : (List) restore.requests) {
                    QueuedTag queued = (QueuedTag) element;
                    try {
                        dispatchQueued(queued, restore.epoch, restore.generation);
                    } catch (Exception exception) {
                        sessionController.discardSession(
                                "ScreenTaggingCoordinator::restoreAfterRejectedStart()");
                        sessionController.putMetadata("reason", exception.getMessage());
                        sessionController.logByLevel(2);
                    }
                }
            }
            return;
        }

        BootstrapState snapshotReplay = null;
        fragmentLock.lock();
        try {
            lock.lock();
            try {
                TaggingState current = state;
                StartQueueState starting = current instanceof StartQueueState ? (StartQueueState) current : null;
                // Checked again because lock was released during the session lookup.
                if (starting == null || starting.generation != seq) {
                    return;
                }
                long startGeneration = starting.generation;

                Reference carriedRef = (WeakReference) holder.lastActivity;
                Activity activity = carriedRef != null ? (Activity) carriedRef.get() : null;
                // The last activity counts as focused if it is in resumedIds, has a stored true
                // focus state, or currently reports window focus.
                boolean windowFocus;
                if (activity != null) {
                    int id = System.identityHashCode(activity);
                    Boolean focus = (Boolean) focusStates.get(id);
                    windowFocus = carriedActivity.contains(id)
                            || focus != null && focus
                            || hasWindowFocus(activity);
                } else {
                    windowFocus = false;
                }

                // The last tag is carried over only if it belongs to the focused activity
                ScreenTag last = null;
                if (windowFocus && activity != null) {
                    int id = System.identityHashCode(activity);
                    Boolean focus = (Boolean) focusStates.get(id);
                    if (carriedActivity.contains(id)
                            || focus != null && focus
                            || hasWindowFocus(activity)) {
                        ScreenTag lastTag = (ScreenTag) graph.lastTag;
                        // A carried tag named "unknown" is not carried into the new session.
                        if (lastTag != null && lastTag.activityId == id
                                && !StringUtils.areEqual(lastTag.name, "unknown")) {
                            last = lastTag;
                        }
                    }
                }

                // Activity tracking is rebuilt so it holds only the last activity. That activity
                // stays the last one only when focused; otherwise it is just tracked without
                // focus.
                carriedActivity.clear();
                focusStates.clear();
                holder.lastActivity = null;
                if (activity != null) {
                    if (windowFocus) {
                        carriedActivity.add(System.identityHashCode(activity));
                        holder.lastActivity = new WeakReference<>(activity);
                        holder.trackActivity(activity, hasWindowFocus(activity));
                    } else {
                        holder.trackActivity(activity, false);
                    }
                }
                // From here on, requests stamped with the old epoch and generation are refused.
                // Deferred, parked and tracked requests from before are discarded.
                sessionEpoch = epoch;
                this.generation = startGeneration;
                pendingTags.clear();
                requests.clear();
                endpoints.clear();
                SystemClock.elapsedRealtime();
                ((LinkedHashMap) graph.tagByActivity).clear();
                ((LinkedHashMap) graph.lastNameByActivity).clear();
                ((LinkedHashMap) graph.pendingByActivity).clear();
                ((LinkedHashSet) graph.recentIds).clear();
                graph.lastTag = null;
                // Re-armed so the new session may produce one fragment follow-up.
                graph.fragmentArmed = true;

                // Only events buffered under this session id are taken for replay.
                Iterable eventsForSession = helper.takeEventsForSession(sessionId);
                ArrayList<ReplayEntry> temp = new ArrayList<>(
                        CollectionSizes.collectionSizeOrDefault(eventsForSession, 10));
                Iterator iterator = eventsForSession.iterator();
                int n = 0;
                while (iterator.hasNext()) {
                    Object entry = iterator.next();
                    int nextIndex = n + 1;
                    // n is negative only after int overflow, which this guard turns into an
                    // exception.
                    if (n < 0) {
                        IndexChecks.throwIndexOverflow();
                        throw null;
                    }
                    // Buffered tags are replayed one second apart
                    temp.add(new ReplayEntry((BufferedTag) entry, n * 1000L));
                    n = nextIndex;
                }

                // initialPending is true only when an activity exists and is focused. The start
                // queue becomes queuedRequests, which drainBootstrap dispatches after replay.
                snapshotReplay = new BootstrapState(
                        epoch,
                        startGeneration,
                        activity != null ? new WeakReference<>(activity) : null,
                        new NodeStack(temp),
                        last,
                        activity != null && windowFocus,
                        starting.queue);
                state = snapshotReplay;
                // Set before the drain in the finally block runs; a restore in a later call checks
                // this flag before draining this state again.
                snapshotReplay.isSettled = true;
            } finally {
                lock.unlock();
            }

            ScreenTracker tracker = screenTracker;
            ReentrantLock trackerLock = (ReentrantLock) tracker.lock;
            boolean started = false;
            trackerLock.lock();
            try {
                // The tracker is moved to this generation and started only if it is not already on
                // a newer one. Recording state is reset only when that start happened.
                if (snapshotReplay.generation >= tracker.generation) {
                    tracker.generation = snapshotReplay.generation;
                    tracker.sessionEpoch = epoch;
                    ((Function0) tracker.onSessionStart).invoke();
                    started = true;
                }
            } finally {
                trackerLock.unlock();
            }
            if (started) {
                resetRecordingState(epoch);
            }
        } finally {
            fragmentLock.unlock();
            // The drain runs after fragmentLock is released, and only if the bootstrap was
            // installed. It still runs when the tracker or recording steps throw.
            if (snapshotReplay != null) {
                drainBootstrap(snapshotReplay);
            }
        }
    }

    /**
     * Sends one queued tag through processRequest with the given epoch and generation. A tag whose
     * own activity was collected is dropped. A tag queued without an activity uses the last known
     * one, or is deferred when that is missing too.
     */
    public final void dispatchQueued(QueuedTag queued, long epoch, long generation) {
        Activity activity;
        if (queued.hasActivity) {
            Reference ref = queued.activityRef;
            if (ref == null) {
                return;
            }
            activity = (Activity) ref.get();
            if (activity == null) {
                return;
            }
        } else {
            lock.lock();
            try {
                Reference ref = (WeakReference) activityHolder.lastActivity;
                activity = ref != null ? (Activity) ref.get() : null;
            } finally {
                lock.unlock();
            }
            if (activity == null) {
                // The deferred tag keeps the given epoch and generation, not the live ones.
                long timestamp = ((Number) clock.invoke()).longValue();
                if (timestamp < 0L) {
                    timestamp = 0L;
                }
                deferTag(queued.mode, queued.source, queued.providedName,
                        queued.tagger, timestamp, epoch, generation);
                queued.mode.toString();
                return;
            }
        }

        long timestamp = ((Number) clock.invoke()).longValue();
        ScreenTagRequest request = new ScreenTagRequest(
                new WeakReference<>(activity), queued.mode, queued.source,
                queued.providedName, queued.tagger, epoch, generation,
                SystemClock.elapsedRealtime(),
                timestamp);
        processRequest(request);
    }

    /**
     * Drains a bootstrap in four ordered stages: buffered replays, the carried tag, the initial
     * automatic tag, then queued requests. Each stage stops once findBootstrap no longer returns
     * this bootstrap. When all work is done, state becomes SettledState and the method returns; if
     * work remains, the outer loop repeats.
     */
    public final void drainBootstrap(BootstrapState snapshot) {
        while (true) {
            Reference snapshotRef = snapshot.activityRef;
            Activity replayActivity = snapshotRef != null ? (Activity) snapshotRef.get() : null;
            long a = snapshot.sessionEpoch;
            long gen = snapshot.generation;

            while (true) {
                ReplayEntry replay;
                lock.lock();
                try {
                    BootstrapState bootstrap = findBootstrap(a, gen);
                    if (bootstrap == null) {
                        break;
                    }
                    // The entry is marked as replaying before lock is released, so an interrupting
                    // bootstrapSession can put it back at the front.
                    replay = (ReplayEntry) bootstrap.replayQueue.removeFirstOrNull();
                    if (replay == null) {
                        break;
                    }
                    bootstrap.replaying = replay;
                } finally {
                    lock.unlock();
                }

                Verbose.LogTag logTag = Verbose.LogTag.RECORDING;
                if (Verbose.verboseEnabled) {
                    try {
                        String providedName = replay.tag.providedName;
                        if (providedName == null) {
                            providedName = "<auto>";
                        }
                        Verbose.Companion.logInternal("Replaying buffered screen tag '" + providedName + '\'',
                                Verbose.LogLevel.INFO, logTag);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                try {
                    replayBuffered(replay, replayActivity, a, gen);
                } catch (Exception exception) {
                    sessionController.discardSession(
                            "ScreenTaggingCoordinator::drainBootstrapReplay()");
                    sessionController.putMetadata("reason", exception.getMessage());
                    sessionController.logByLevel(2);
                }

                lock.lock();
                try {
                    BootstrapState bootstrap = findBootstrap(a, gen);
                    // The marker is cleared only if it still names this entry; an interrupting
                    // start may already have requeued it and cleared the marker.
                    if (bootstrap != null && bootstrap.replaying == replay) {
                        bootstrap.replaying = null;
                    }
                } finally {
                    lock.unlock();
                }
            }

            long startEpoch = snapshot.sessionEpoch;
            long startGeneration = snapshot.generation;

            boolean autoEnabled = true;
            ScreenTag carried = null;
            Activity captureTarget = null;
            lock.lock();
            try {
                BootstrapState bootstrap = findBootstrap(startEpoch, startGeneration);
                // A carried tag whose activity is gone is dropped rather than dispatched.
                if (bootstrap != null && bootstrap.carriedTag != null) {
                    Reference ref = bootstrap.activityRef;
                    Activity target = ref != null ? (Activity) ref.get() : null;
                    if (target == null) {
                        bootstrap.carriedTag = null;
                    } else {
                        carried = bootstrap.carriedTag;
                        captureTarget = target;
                    }
                }
            } finally {
                lock.unlock();
            }

            if (carried != null && captureTarget != null) {
                // The carried screen is dispatched only while the screen stack holds at most one
                // item. The carriedTag is cleared afterwards in either case.
                if (sessionState.screenStack.items.size() <= 1) {
                    try {
                        dispatchCarried(carried, captureTarget, startEpoch);
                    } catch (Exception exception) {
                        sessionController.discardSession(
                                "ScreenTaggingCoordinator::dispatchCarriedScreen()");
                        sessionController.putMetadata("reason", exception.getMessage());
                        sessionController.logByLevel(2);
                    }
                }

                lock.lock();
                try {
                    BootstrapState bootstrap = findBootstrap(startEpoch, startGeneration);
                    if (bootstrap != null) {
                        bootstrap.carriedTag = null;
                    }
                } finally {
                    lock.unlock();
                }
            }

            long initialEpoch = snapshot.sessionEpoch;
            long initialGeneration = snapshot.generation;
            Activity initialActivity = null;
            lock.lock();
            try {
                BootstrapState bootstrap = findBootstrap(initialEpoch, initialGeneration);
                // initialPending is cleared without tagging if the activity has been collected.
                if (bootstrap != null && bootstrap.initialPending) {
                    Reference ref = bootstrap.activityRef;
                    Activity target = ref != null ? (Activity) ref.get() : null;
                    if (target == null) {
                        bootstrap.initialPending = false;
                    } else {
                        initialActivity = target;
                    }
                }
            } finally {
                lock.unlock();
            }

            if (initialActivity != null) {
                // Like the carried tag, the initial automatic tag is sent only while the screen
                // stack holds at most one item, and only if automatic tagging is enabled or its
                // setting cannot be read.
                if (sessionState.screenStack.items.size() <= 1) {
                    try {
                        autoEnabled = ConfigProvider.getInstance().getSettings().getConfiguration()
                                .isAutomaticScreenNameTaggingEnabled();
                    } catch (Exception ignored) {
                    }

                    if (autoEnabled) {
                        // The initial tag uses the service-handler source and a session-relative
                        // time of 0.
                        ScreenTagRequest initialRequest = new ScreenTagRequest(
                                new WeakReference<>(initialActivity),
                                TrackingMode.AUTO,
                                ScreenEventSource.SERVICE_HANDLER,
                                null,
                                null,
                                initialEpoch,
                                initialGeneration,
                                SystemClock.elapsedRealtime(),
                                0L);

                        try {
                            processRequest(initialRequest);
                        } catch (Exception exception) {
                            sessionController.discardSession(
                                    "ScreenTaggingCoordinator::dispatchInitialAutomaticScreen()");
                            sessionController.putMetadata("reason", exception.getMessage());
                            sessionController.logByLevel(2);
                        }
                    }
                }

                lock.lock();
                try {
                    BootstrapState bootstrap = findBootstrap(initialEpoch, initialGeneration);
                    if (bootstrap != null) {
                        bootstrap.initialPending = false;
                    }
                } finally {
                    lock.unlock();
                }
            }

            long queueEpoch = snapshot.sessionEpoch;
            long queueGeneration = snapshot.generation;
            while (true) {
                QueuedTag queued;
                lock.lock();
                try {
                    BootstrapState bootstrap = findBootstrap(queueEpoch, queueGeneration);
                    if (bootstrap == null) {
                        break;
                    }
                    queued = (QueuedTag) bootstrap.queuedRequests.removeFirstOrNull();
                    if (queued == null) {
                        // The bootstrap settles only when no replay, carried, initial or queued
                        // work remains and nothing is in flight.
                        if (bootstrap.replayQueue.isEmpty()
                                && bootstrap.replaying == null
                                && bootstrap.replayingQueued == null
                                && bootstrap.carriedTag == null
                                && !bootstrap.initialPending) {
                            state = new SettledState(queueEpoch, queueGeneration);
                        }
                        break;
                    }

                    // Marked as in flight so an interrupting start can put it back at the front of
                    // queuedRequests.
                    bootstrap.replayingQueued = queued;
                } finally {
                    lock.unlock();
                }

                try {
                    dispatchQueued(queued, queueEpoch, queueGeneration);
                } catch (Exception exception) {
                    sessionController.discardSession(
                            "ScreenTaggingCoordinator::drainBootstrapQueue()");
                    sessionController.putMetadata("reason", exception.getMessage());
                    sessionController.logByLevel(2);
                }

                lock.lock();
                try {
                    BootstrapState bootstrap = findBootstrap(queueEpoch, queueGeneration);
                    if (bootstrap != null && bootstrap.replayingQueued == queued) {
                        bootstrap.replayingQueued = null;
                    }
                } finally {
                    lock.unlock();
                }
            }

            lock.lock();
            try {
                // If state still points at this snapshot, work remains, so the stages run again.
                // Otherwise the bootstrap was settled or replaced, and its isSettled flag is
                // cleared before returning.
                if (state != snapshot) {
                    snapshot.isSettled = false;
                    return;
                }
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Replays one buffered tag while its bootstrap is current. It prefers the tag's own activity,
     * then the bootstrap's activity, and defers the tag when neither exists. The chosen activity
     * is marked resumed and last before the tag is processed.
     */
    public final void replayBuffered(ReplayEntry replay, Activity fallbackActivity,
                                     long epoch, long generation) {
        TaggedHolder holder = activityHolder;
        boolean bootstrapAlive;
        lock.lock();
        try {
            bootstrapAlive = findBootstrap(epoch, generation) != null;
        } finally {
            lock.unlock();
        }
        if (!bootstrapAlive) {
            return;
        }

        BufferedTag tag = replay.tag;
        Reference tagRef = tag.activityRef;
        Activity activity;
        if (tagRef == null || (activity = (Activity) tagRef.get()) == null) {
            activity = fallbackActivity;
        }

        if (activity == null) {
            // The replay offset becomes the deferred tag's session-relative time.
            deferTag(tag.mode, tag.source, tag.providedName, tag.tagger,
                    replay.failure, epoch, generation);
            return;
        }

        lock.lock();
        try {
            // Rechecked under lock before touching activityHolder, because the bootstrap may have
            // been replaced since the first check.
            if (findBootstrap(epoch, generation) == null) {
                return;
            }
            int id = System.identityHashCode(activity);
            ((LinkedHashSet) holder.resumedIds).add(id);
            holder.lastActivity = new WeakReference<>(activity);
            holder.trackActivity(activity, hasWindowFocus(activity));
        } finally {
            lock.unlock();
        }

        ScreenTagRequest request = new ScreenTagRequest(
                new WeakReference<>(activity), tag.mode, tag.source, tag.providedName,
                tag.tagger, epoch, generation, SystemClock.elapsedRealtime(),
                replay.failure);
        processRequest(request);
    }

    /**
     * Re-tags the carried screen on the given activity for the new epoch at time 0, bypassing name
     * resolution and the ignore and duplicate checks. Focus recording and the fragment follow-up
     * work as in resolveAndTag, and the follow-up is processed here.
     */
    public final void dispatchCarried(ScreenTag carried, Activity activity, long epoch) {
        ScreenTagState graph = tagState;
        fragmentLock.lock();
        try {
            ScreenTag initialTag = new ScreenTag(
                    System.identityHashCode(activity), epoch, 0L,
                    carried.name, carried.providedName, carried.flagA, carried.flagB);

            ScreenTag sourceTag;
            lock.lock();
            try {
                // lastTag is captured before tracking; focus is recorded only if it is still the
                // same object afterwards.
                sourceTag = (ScreenTag) graph.lastTag;
            } finally {
                lock.unlock();
            }

            ScreenTracker tracker = screenTracker;
            ReentrantLock trackerLock = (ReentrantLock) tracker.lock;
            trackerLock.lock();
            ResolveOutcome outcome;
            try {
                outcome = tracker.trackScreen(initialTag, activity, null);
            } finally {
                trackerLock.unlock();
            }

            FocusedSession session = outcome.session;
            // No session is passed to the tracker, so focus depends on the session it returns and
            // on its flag being false.
            if (outcome.result instanceof TagAccepted && session != null && !outcome.flag) {
                boolean recorded = false;
                lock.lock();
                try {
                    if (session.epoch == sessionEpoch && (ScreenTag) graph.lastTag == sourceTag) {
                        graph.recordFocus(session);
                        recorded = true;
                    }
                } finally {
                    lock.unlock();
                }

                if (recorded) {
                    ScreenTagRequest followUp = fragmentRequest(activity, session);
                    if (followUp != null) {
                        processRequest(followUp);
                    }
                }
            }
        } finally {
            fragmentLock.unlock();
        }
    }

    /**
     * Records the focus change. On gain, deferred and focus-parked tags for the activity are
     * drained, and if a manual or fragment name was stored for it, an automatic tag with the
     * WINDOW_FOCUS source follows.
     */
    public final void onWindowFocusChanged(Activity activity, boolean gained) {
        lock.lock();
        try {
            activityHolder.trackActivity(activity, gained);
        } finally {
            lock.unlock();
        }

        if (gained) {
            // Activity-less tags are drained before focus-parked ones, so older deferred work runs
            // first.
            drainActivityless(activity, false);
            drainFocusDeferred(activity);
        }

        boolean tracked;
        lock.lock();
        try {
            // The map is filled only by handleRejected for named MANUAL or AUTO_FRAGMENT refusals
            // and emptied on destroy or bootstrap.
            String lastName = (String) ((LinkedHashMap) tagState.tagByActivity)
                    .get(Integer.valueOf(System.identityHashCode(activity)));
            tracked = lastName != null;
        } finally {
            lock.unlock();
        }

        if (gained && tracked) {
            triggerAutoTag(activity, ScreenEventSource.WINDOW_FOCUS);
        }
    }

    /**
     * Marks the activity resumed and last, drains deferred tags, drains focus-parked ones if it
     * already has focus, then always requests an automatic LIFECYCLE tag.
     */
    public final void onActivityStarted(Activity activity) {
        lock.lock();
        try {
            int id = System.identityHashCode(activity);
            ((LinkedHashSet) activityHolder.resumedIds).add(id);
            activityHolder.lastActivity = new WeakReference<>(activity);
        } finally {
            lock.unlock();
        }

        drainActivityless(activity, false);
        if (hasWindowFocus(activity)) {
            drainFocusDeferred(activity);
        }
        triggerAutoTag(activity, ScreenEventSource.LIFECYCLE);
    }

    /**
     * Same bookkeeping and draining as onActivityStarted. The automatic LIFECYCLE tag is requested
     * only below API 29.
     */
    public final void onActivityAttached(Activity activity) {
        lock.lock();
        try {
            int id = System.identityHashCode(activity);
            ((LinkedHashSet) activityHolder.resumedIds).add(id);
            activityHolder.lastActivity = new WeakReference<>(activity);
        } finally {
            lock.unlock();
        }

        drainActivityless(activity, false);
        if (hasWindowFocus(activity)) {
            drainFocusDeferred(activity);
        }
        // Newer releases tag from the window focus callback instead
        if (Build.VERSION.SDK_INT < 29) {
            triggerAutoTag(activity, ScreenEventSource.LIFECYCLE);
        }
    }

    /**
     * Forgets everything keyed by this activity's identity hash, including parked focus requests,
     * whose ids are released. pendingTags and the weak lastActivity are left as they are.
     */
    public final void onActivityDestroyed(Activity activity) {
        lock.lock();
        try {
            int id = System.identityHashCode(activity);
            ((LinkedHashSet) activityHolder.resumedIds).remove(id);
            ((LinkedHashMap) activityHolder.focusStates).remove(Integer.valueOf(id));
            ((LinkedHashMap) tagState.lastNameByActivity)
                    .remove(Integer.valueOf(System.identityHashCode(activity)));
            ((LinkedHashMap) tagState.tagByActivity).remove(Integer.valueOf(id));
        } finally {
            lock.unlock();
        }

        int pendingId = System.identityHashCode(activity);
        lock.lock();
        try {
            Iterator it = requests.iterator();
            while (it.hasNext()) {
                ScreenTagRequest pending = (ScreenTagRequest) it.next();
                if (pending.activityId == pendingId) {
                    it.remove();
                    endpoints.release(pending.requestId);
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Reports window focus through Activity on API 29 and later, and through the decor view on
     * older releases. A missing window or decor view, or any exception, yields false.
     */
    public static boolean hasWindowFocus(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                return activity.hasWindowFocus();
            }
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    return decorView.hasWindowFocus();
                }
            }
        } catch (Exception ignored) {
            return false;
        }
        return false;
    }
}
