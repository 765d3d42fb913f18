package app.session2

import android.app.Activity
import android.os.Build
import android.os.SystemClock
import app.bridge.dispatch.EventRecorder
import app.bridge.dispatch.OpsEventBuilder
import com.uxcam.UXCam
import com.uxcam.internals.TrackingMode as CaptureMode
import com.uxcam.internals.SessionGuardReason as SkipReason
import com.uxcam.internals.ScreenEventSource as TagSource
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * The decision brain for all screen tagging.
 *
 * Manages pre-session buffering, activity-less buffering, focus-deferred buffering,
 * gate evaluation and dispatch to the tag registry.
 *
 * Three entry strategies:
 * - triggerAutoTag: for discovery callbacks
 * - tagScreen: for explicit tags
 * - dispatchInitialAutomaticScreen: for the first screen at session start
 */
@Suppress("UNCHECKED_CAST")
internal class ScreenTaggingCoordinator(
    private val eventStore: EventStore,
    private val timeSource: (() -> Long)?,
) {
    // a session runs (and records screens); a session started in the state machine; that session's id
    private val isSessionActive: () -> Boolean = { EventRecorder.runningSession() != null }
    private val isSessionStarted: () -> Boolean = { UXCam.lifecycle().stateView.value.sessionId() != null }
    private val startedSessionId: () -> String? = { UXCam.lifecycle().stateView.value.sessionId() }

    // Coordinator-owned state
    private val pendingBuffer = PendingTagBuffer()
    val activityTracker = ActivityFocusTracker()
    private val screenState = ScreenNameState()

    private var sessionEpoch: Long = 0L
    private var tagSequence: Long = 0L

    private val tagRegistry = ScreenTagRegistry(eventStore)

    /** Screen names the app asked the SDK to ignore (matched exactly). */
    val ignoredScreens: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    /** An error of a tagging step, reported as the SDK's ops event. */
    private fun reportError(site: String, ex: Exception) = OpsEventBuilder(26).apply {
        markException(site)
        putValue("reason", ex.message.toString())
    }.report(2)

    /** Guards the buffers and the session state. */
    public val lock: ReentrantLock = ReentrantLock()
    private val activitylessQueue: ArrayDeque<PendingActivitylessTag> = ArrayDeque()
    private val focusDeferredQueue: ArrayDeque<ScreenTagRequest> = ArrayDeque()

    /**
     * java.lang.Boolean.getBoolean is true only when the system property "uxcam.tag.debug" is set
     * to "true", ignoring case. Any other value, or no property at all, gives false.
     */
    private val debugMode: Boolean = java.lang.Boolean.getBoolean("uxcam.tag.debug")

    companion object {
        private fun isAutoTaggingEnabled(): Boolean {
            // Failure to read the config is treated as automatic tagging enabled.
            return try {
                UXCam.config().isAutomaticScreenNameTaggingEnabled()
            } catch (e: Exception) { true }
        }

        fun hasWindowFocus(activity: Activity): Boolean {
            try {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    activity.hasWindowFocus()
                } else {
                    // Below Android Q, focus is read from the window's decor view. No window or
                    // any exception counts as no focus.
                    activity.window?.decorView?.hasWindowFocus() ?: false
                }
            } catch (e: Exception) { return false }
        }
    }

    /** Clears all buffered tags across all buffers. */
    fun reset() {
        lock.withLock {
            // The pending buffer has its own lock, taken inside the coordinator lock. Other code
            // should take the two locks in the same order.
            pendingBuffer.lock.withLock { pendingBuffer.tags.clear() }
            activitylessQueue.clear()
            focusDeferredQueue.clear()
        }
    }

    // =========================================================================
    // SESSION LIFECYCLE
    // =========================================================================

    /** Called from start session. Initializes state and drains pending tags. */
    fun startSession(elapsed: Long, localSessionId: String?) {
        lock.withLock {
            // A null localSessionId skips the filter entirely. A non-null one that is not the session
            // that runs leaves all session state untouched.
            if (localSessionId != null && localSessionId != startedSessionId()) return

            val weakRef = activityTracker.current
            val currentActivity = weakRef?.get()
            // Focus counts as present if any of three signals agrees: the activity is in the
            // resumed set, its reported focus flag is true, or the window reports focus now.
            val hasFocus = currentActivity != null && run {
                val id = System.identityHashCode(currentActivity)
                val focusTracked = id in activityTracker.resumed
                val reportedHasFocus = activityTracker.windowFocus[id] == true
                focusTracked || reportedHasFocus || hasWindowFocus(currentActivity)
            }

            // Capture current visible screen state before clearing the tracker
            val currentScreen: ScreenTagDecision? = if (hasFocus && currentActivity != null) {
                val activityId = System.identityHashCode(currentActivity)
                val focusTracked = activityId in activityTracker.resumed
                if (!focusTracked &&
                    activityTracker.windowFocus[activityId] != true &&
                    !hasWindowFocus(currentActivity)
                ) {
                    null
                } else {
                    // The last accepted decision is reused only if it belongs to this same
                    // activity and has a real name. "unknown" or another activity gives null, so
                    // nothing is retagged.
                    val currentName = screenState.lastAccepted
                    if (currentName == null ||
                        currentName.activityId != activityId ||
                        currentName.screenName == "unknown"
                    ) {
                        null
                    } else {
                        currentName
                    }
                }
            } else {
                null
            }

            activityTracker.resumed.clear()
            activityTracker.windowFocus.clear()
            activityTracker.current = null

            // After the clear, only the current activity is kept. It is re-added as resumed only
            // when it had focus, so an unfocused activity must be resumed again before automatic
            // tags pass the gate.
            if (currentActivity != null) {
                if (hasFocus) {
                    val id = System.identityHashCode(currentActivity)
                    activityTracker.resumed.add(id)
                    activityTracker.current = WeakReference(currentActivity)
                    activityTracker.putActivityState(currentActivity, hasWindowFocus(currentActivity))
                } else {
                    activityTracker.putActivityState(currentActivity, false)
                }
            }

            // The start time becomes the session epoch. Requests carrying an older epoch fail
            // the epoch check in processTag whenever the controller epoch is positive and differs.
            this.sessionEpoch = elapsed
            this.tagSequence = 0L
            activitylessQueue.clear()
            focusDeferredQueue.clear()

            screenState.providedNames.clear()
            screenState.taggedNames.clear()
            screenState.activityLabels.clear()
            screenState.awaitingFragmentName.clear()
            screenState.lastAccepted = null

            // Drain matching pre-session buffered tags
            pendingBuffer.drainByTag(localSessionId).forEach { tag ->
                processBufferedTag(tag, currentActivity)
            }

            // Re-tag currently visible screen if SM has no entry
            if (eventStore.screens.size <= 1 && currentScreen != null && currentActivity != null) {
                retagActivity(currentScreen, currentActivity, elapsed)
            }

            // Auto-tag current screen if fewer than 2 entries in SM
            if (eventStore.screens.size <= 1 && currentActivity != null && hasFocus) {
                if (isAutoTaggingEnabled()) {
                    dispatchInitialAutomaticScreen(currentActivity, elapsed)
                }
            }
        }
    }

    /** Re-tags the currently visible screen into the session manager. */
    private fun retagActivity(decision: ScreenTagDecision, activity: Activity, epoch: Long) {
        val id = System.identityHashCode(activity)
        // The replayed decision takes the new session epoch and relative time 0. Name, tagger and
        // manual/fragment flags come from the captured decision.
        val tag = ScreenTagDecision(id, epoch, 0L, decision.screenName, decision.tagger, decision.isManual, decision.isFragment)
        val acceptedAtDecision = screenState.lastAccepted
        val add = tagRegistry.tagScreen(tag, activity, null)
        if (add.result is ScreenNameSuccess) {
            add.acceptedTag?.let { accepted ->
                if (!add.isStale && screenState.lastAccepted === acceptedAtDecision) {
                    screenState.acceptTag(accepted)
                }
            }
        }
    }

    /** Tags the first visible screen at session start. */
    private fun dispatchInitialAutomaticScreen(activity: Activity, epoch: Long) {
        val request = ScreenTagRequest(
            activityRef = WeakReference(activity),
            mode = CaptureMode.AUTO,
            source = TagSource.SERVICE_HANDLER,
            providedName = null,
            tagger = null,
            epoch = epoch,
            timestampMs = SystemClock.elapsedRealtime(),
            sessionRelativeTimeUs = 0L,
        )
        try {
            processTag(request)
        } catch (ex: Exception) {
            reportError("ScreenTaggingCoordinator::dispatchInitialAutomaticScreen()", ex)
        }
    }

    // =========================================================================
    // TAG DRAINING
    // =========================================================================

    /** Drains buffered tags when the previously blocked Activity regains window focus. */
    fun drainFocusDeferredTags(activity: Activity) {
        val queue = this.focusDeferredQueue
        val targetId = System.identityHashCode(activity)
        // Matches are collected under the lock and processed outside it. The return inside
        // withLock leaves the whole function when the queue is empty.
        val matches = lock.withLock {
            if (queue.isEmpty()) return
            val result = mutableListOf<ScreenTagRequest>()
            val itr = queue.iterator()
            while (itr.hasNext()) {
                val tag = itr.next()
                if (tag.activityId == targetId) {
                    // withEpoch stamps the current sessionEpoch, so a request deferred in an earlier
                    // epoch is not rejected as SESSION_EPOCH_MISMATCH.
                    result.add(tag.withEpoch(sessionEpoch))
                    itr.remove()
                }
            }
            result
        }
        matches.forEach { tag ->
            try {
                processTag(tag)
            } catch (ex: Exception) {
                reportError("ScreenTaggingCoordinator::drainFocusDeferredTags()", ex)
            }
        }
    }

    /** Drains activity-less buffered tags when the lifecycle callback provides a real Activity. */
    fun drainActivitylessTags(activity: Activity, filterByAutoMode: Boolean) {
        val queue = activitylessQueue
        val matches = lock.withLock {
            if (queue.isEmpty()) return
            val result = ArrayList<PendingActivitylessTag>(queue.size)
            val itr = queue.iterator()
            while (itr.hasNext()) {
                val tag = itr.next()
                // With filterByAutoMode true, only MANUAL tags are drained and the rest stay
                // queued. With false, every queued tag is taken.
                if (!filterByAutoMode || tag.mode == CaptureMode.MANUAL) {
                    result.add(tag)
                    itr.remove()
                }
            }
            result
        }
        matches.forEach { tag ->
            val request = ScreenTagRequest(
                activityRef = WeakReference(activity),
                mode = tag.mode,
                source = tag.source,
                epoch = tag.epoch,
                providedName = tag.providedName,
                tagger = tag.tagger,
                timestampMs = tag.timestampMs,
                sessionRelativeTimeUs = tag.sessionRelativeTimeUs,
            )
            try {
                val result = processTag(request)
                if (result is SkippedResult2) {
                    // Re-buffer if skipped for a transient state we expect to recover from.
                    val recoverable = result.reason == SkipReason.ACTIVITY_NOT_RESUMED
                            || result.reason == SkipReason.NO_WINDOW_FOCUS
                            || result.reason == SkipReason.SESSION_INACTIVE
                    // Only these three skip reasons put the tag back at the end of the queue. It
                    // keeps its original epoch, timestamp and relative time. Any other skip or an
                    // exception drops it.
                    if (recoverable) {
                        lock.withLock {
                            queue.addLast(tag)
                        }
                    }
                }
            } catch (ex: Exception) {
                reportError("ScreenTaggingCoordinator::drainActivitylessTags()", ex)
            }
        }
    }

    private fun bufferActivitylessTag(mode: CaptureMode, source: TagSource, screenName: String?, tagger: String?, sessionRelativeTimeUs: Long) {
        val queue = this.activitylessQueue
        lock.withLock {
            val tag = PendingActivitylessTag(
                mode = mode,
                source = source,
                providedName = screenName,
                tagger = tagger,
                epoch = sessionEpoch,
                timestampMs = SystemClock.elapsedRealtime(),
                sessionRelativeTimeUs = sessionRelativeTimeUs,
            )
            // Older entries with the same mode, source, name and tagger are removed, so only the
            // newest copy stays queued. It goes at the end with the current sessionEpoch as epoch.
            val itr = queue.iterator()
            while (itr.hasNext()) {
                val old = itr.next()
                if (old.mode == tag.mode &&
                    old.source == tag.source &&
                    old.providedName == tag.providedName &&
                    old.tagger == tag.tagger) {
                    itr.remove()
                }
            }
            queue.addLast(tag)
        }
    }

    // =========================================================================
    // PRE-SESSION BUFFER
    // =========================================================================

    /** Replays a buffered pre-session tag. */
    private fun processBufferedTag(tag: PendingTag, activityRef: Activity?) {
        val buffered = tag.activityRef?.get() ?: activityRef
        val source = tag.source
        val mode = tag.mode

        // Without an activity, the tag is queued as activity-less instead of being dropped.
        if (buffered == null) {
            // Takes the current value, then advances by 1000. Replayed tags get relative times 0,
            // 1000, 2000 and so on in drain order, whether they go to processTag or to the
            // activity-less queue.
            val timeSlot = tagSequence.let { tagSequence += 1000L; it }
            bufferActivitylessTag(mode, source, tag.providedName, tag.tagger, timeSlot)
            return
        }

        // Re-register activity as active
        val id = System.identityHashCode(buffered)
        activityTracker.resumed.add(id)
        activityTracker.current = WeakReference(buffered)
        activityTracker.putActivityState(buffered, hasWindowFocus(buffered))

        val request = ScreenTagRequest(
            activityRef = WeakReference(buffered),
            mode = mode,
            source = source,
            providedName = tag.providedName,
            tagger = tag.tagger,
            epoch = sessionEpoch,
            timestampMs = SystemClock.elapsedRealtime(),
            sessionRelativeTimeUs = tagSequence.let { tagSequence += 1000L; it },
        )

        try {
            processTag(request)
        } catch (ex: Exception) {
            reportError("ScreenTaggingCoordinator::processPreSessionTag()", ex)
        }
    }

    // =========================================================================
    // TAG DISPATCH (public entry points)
    // =========================================================================

    /** Entry point for discovery callbacks. */
    fun triggerAutoTag(activity: Activity, source: TagSource) {
        if (!isAutoTaggingEnabled()) return
        try {
            tagScreen(activity, CaptureMode.AUTO, source, null, null)
        } catch (ex: Exception) {
            reportError("ScreenTaggingCoordinator::triggerAutoTag()", ex)
        }
    }

    /** Entry point for developer APIs and pre-fill. */
    fun tagScreen(activity: Activity?, mode: CaptureMode, source: TagSource, screenName: String?, tagger: String?): SessionEvent =
        tagInternal(activity, mode, source, screenName, tagger)

    // =========================================================================
    // TAG DISPATCH (internal router)
    // =========================================================================

    private fun tagInternal(
        activity: Activity?, mode: CaptureMode, source: TagSource, screenName: String?, tagger: String?,
    ): SessionEvent {
        // Buffer pre-session tags
        lock.withLock {
            // Active session: fall through to dispatch. Started but not yet active: buffer the tag
            // with the current tag name for replay in startSession. Neither: skip without
            // buffering.
            if (!isSessionActive()) {
                if (!isSessionStarted()) {
                    return SkippedResult2(SkipReason.SESSION_INACTIVE, "No active session")
                }
                pendingBuffer.enqueue(
                    PendingTag(
                        activityRef = activity?.let { WeakReference(it) },
                        mode = mode,
                        source = source,
                        providedName = screenName,
                        tagger = tagger,
                        localSessionId = startedSessionId(),
                    ),
                )
                return SkippedResult2(SkipReason.NOT_INITIALIZED, "Buffered until session starts")
            }
        }

        // Resolve activity
        val effectiveActivity = activity
            ?: activityTracker.current?.get()
            ?: run {
                // A missing time source or a negative value gives relative time 0.
                val timeSlot = timeSource?.invoke()?.coerceAtLeast(0L) ?: 0L
                bufferActivitylessTag(mode, source, screenName, tagger, timeSlot)
                return SkippedResult2(SkipReason.CONFIGURATION_CHANGING, "Buffered until Activity is available")
            }

        val request = ScreenTagRequest(
            activityRef = WeakReference(effectiveActivity),
            mode = mode,
            source = source,
            epoch = sessionEpoch,
            sessionRelativeTimeUs = timeSource?.invoke() ?: 0L,
            providedName = screenName,
            tagger = tagger,
            timestampMs = SystemClock.elapsedRealtime(),
        )

        return processTag(request)
    }

    // =========================================================================
    // TAG DISPATCH (core logic)
    // =========================================================================

    private fun processTag(request: ScreenTagRequest): SessionEvent {
        val currentActivity = request.activityRef.get()
        if (currentActivity == null) {
            return SkippedResult2(SkipReason.CONFIGURATION_CHANGING, "Activity reference lost")
        }

        val mode = request.mode

        // Gate (session state, epoch, resumed state and window focus)
        val sessionActive = isSessionActive()
        // An automatic tag with at most one resumed activity skips the window-focus check later
        // on.
        val soleAutoActivity = (request.mode == CaptureMode.AUTO &&
            activityTracker.resumed.size <= 1)
        val gate: GateResult
        if (!sessionActive) {
            gate = GateResult(SkipReason.SESSION_INACTIVE)
        } else {
            // the epoch of the session that runs: the time its tagging started
            val epoch = sessionEpoch
            // An epoch of 0 or less disables the epoch check.
            if (epoch > 0 && request.epoch != epoch) {
                gate = GateResult(SkipReason.SESSION_EPOCH_MISMATCH)
            } else {
                val isManualMode = request.mode == CaptureMode.MANUAL
                // Manual tags pass once the session and epoch checks pass. The resumed and focus
                // checks apply only to automatic and fragment tags.
                if (isManualMode) {
                    gate = GateResult()
                } else {
                    val activityId1 = System.identityHashCode(currentActivity)
                    if (!activityTracker.resumed.contains(activityId1)) {
                        gate = GateResult(SkipReason.ACTIVITY_NOT_RESUMED)
                    } else if (soleAutoActivity) {
                        // The only resumed activity skips the focus check for automatic tags
                        gate = GateResult()
                    } else {
                        val hasFocus = run {
                            val reported = activityTracker.windowFocus[activityId1] == true
                            reported || try { currentActivity.hasWindowFocus() } catch (e: Exception) { false }
                        }
                        gate = if (!hasFocus) {
                            GateResult(SkipReason.NO_WINDOW_FOCUS)
                        } else {
                            GateResult()
                        }
                    }
                }
            }
        }
        if (!gate.allowed) {
            // Every disallowed GateResult built above is given a reason, so this is non-null here.
            val reason = gate.reason!!
            val activityId = System.identityHashCode(currentActivity)

            // Same tag compares activity+mode+source+name+tagger, not timestamp.
            if (reason == SkipReason.NO_WINDOW_FOCUS) {
                // A matching deferred request is moved to the end and replaced with the newest
                // one. At most one entry per activity, mode, source, name and tagger is kept.
                lock.withLock {
                    val existing = focusDeferredQueue.firstOrNull {
                        it.activityId == request.activityId &&
                        it.mode == request.mode &&
                        it.source == request.source &&
                        it.providedName == request.providedName &&
                        it.tagger == request.tagger
                    }
                    if (existing != null) {
                        focusDeferredQueue.remove(existing)
                        focusDeferredQueue.addLast(request)
                    } else {
                        focusDeferredQueue.addLast(request)
                    }
                }
            }
            // A skipped manual or fragment tag still records its non-blank name for this activity.
            // Later automatic tags on that activity resolve to it.
            if (mode == CaptureMode.MANUAL || (mode == CaptureMode.AUTO_FRAGMENT)) {
                if (!request.providedName.isNullOrBlank()) {
                    screenState.providedNames[activityId] = request.providedName
                }
            }
            return SkippedResult2(reason, when (reason) {
                SkipReason.NOT_INITIALIZED -> "SDK not initialized"
                SkipReason.SESSION_INACTIVE -> "Session inactive"
                SkipReason.SESSION_EPOCH_MISMATCH -> "Session epoch mismatch"
                SkipReason.ACTIVITY_NOT_RESUMED -> "Activity not resumed"
                SkipReason.NO_WINDOW_FOCUS -> "Activity lacks window focus"
                SkipReason.CONFIGURATION_CHANGING -> "Activity changing configurations"
                SkipReason.DEBOUNCED -> "Debounced"
                else -> "Skipped: $reason"
            })
        }

        // Resolve screen name
        val activityIdForName = System.identityHashCode(currentActivity)
        val providedName = screenState.providedNames[activityIdForName]
            ?.takeIf { !it.isBlank() }
        val activityLabel = screenState.activityLabels[activityIdForName]
            ?.takeIf { !it.isBlank() }
        val autoNaming: Boolean = isAutoTaggingEnabled()
        val awaitsFragmentName = request.mode == CaptureMode.AUTO_FRAGMENT &&
            activityIdForName in screenState.awaitingFragmentName
        val effect = when {
            awaitsFragmentName -> FragmentNameEffect.INSTANCE
            mode == CaptureMode.MANUAL -> TagModeEffect.MANUAL
            else -> TagModeEffect.AUTOMATIC
        }

        // Order of precedence: a stored provided name for the activity, then the fragment/label
        // path, then the request's own name, then the activity label for automatic tags. Automatic
        // tags with automatic naming disabled get no name; everything else falls back to the class
        // simple name.
        val defaultName = when {
            providedName != null -> providedName
            awaitsFragmentName -> activityLabel ?: request.providedName ?: currentActivity.javaClass.simpleName
            !request.providedName.isNullOrBlank() -> request.providedName
            mode == CaptureMode.AUTO && activityLabel != null -> activityLabel
            mode == CaptureMode.AUTO && !autoNaming -> null
            else -> currentActivity.javaClass.simpleName
        }

        val resolvedName = defaultName?.let { raw ->
            val trimmed = raw.trim()
            val screenName = trimmed.trim()
            // A name that is empty after trimming yields null, which ends in BLANK_NAME below.
            if (screenName.isNotEmpty()) {
                ResolvedName(
                    name = screenName,
                    isManual = mode == CaptureMode.MANUAL,
                    isFragment = mode == CaptureMode.AUTO_FRAGMENT,
                    resolutionEffect = effect,
                )
            } else null
        }

        val resolved = resolvedName ?: return SkippedResult2(SkipReason.BLANK_NAME, "Screen name is blank")

        // Ignored screen check
        val activityId = System.identityHashCode(currentActivity)
        val name = resolved.name
        val isIgnored = try {
            val ignored = ignoredScreens
            // Ignored names match by exact, case-sensitive equality. A failure reading the list
            // counts as not ignored.
            ignored != null && ignored.any { it == name }
        } catch (e: Exception) { false }
        if (isIgnored) {
            return SkippedResult2(SkipReason.IGNORED_NAME, "Screen name is ignored")
        }

        // Deduplicate
        // Duplicates are judged only against the last name stored for this activity, not by time.
        // The same name on another activity is not a duplicate.
        if (screenState.taggedNames[activityId] == name) {
            val skipReason = if (resolved.isManual || resolved.isFragment) {
                SkipReason.DUPLICATE_NAME_RECENT
            } else {
                SkipReason.DUPLICATE_ACTIVITY
            }
            // Duplicate = effectively tagged for this activity, so clear the queue entry
            val effectForCleanup = resolved.resolutionEffect
            if (effectForCleanup is FragmentNameEffect) {
                // The queue entry is removed for INSTANCE or MANUAL effects. AUTOMATIC leaves it, so a
                // later fragment tag can still use the activity-label path.
                if (!effectForCleanup.equals(TagModeEffect.AUTOMATIC) &&
                    (effectForCleanup.equals(FragmentNameEffect.INSTANCE) || effectForCleanup.equals(TagModeEffect.MANUAL))) {
                    screenState.awaitingFragmentName.remove(activityId)
                }
            }
            return SkippedResult2(skipReason, "Screen already tagged for activityId=${activityId}")
        }

        // Build decision and dispatch to SM
        // A missing tagger is sent as an empty string.
        val context = request.tagger ?: ""
        // Negative relative times are clamped to 0 here, since tagInternal passes the raw
        // time-source value.
        val sessionRelativeTimeUs = request.sessionRelativeTimeUs.coerceAtLeast(0L)
        val decision = ScreenTagDecision(activityId, request.epoch, sessionRelativeTimeUs, name, context, resolved.isManual, resolved.isFragment)
        val acceptedAtDecision = screenState.lastAccepted
        val storedName = acceptedAtDecision?.screenName
        val add = tagRegistry.tagScreen(decision, currentActivity, storedName)
        val result = add.result

        if (result is ScreenNameSuccess) {
            // Tag accepted: clear incoming queue entry
            val effect2 = resolved.resolutionEffect
            if (effect2 != TagModeEffect.AUTOMATIC &&
                (effect2 == FragmentNameEffect.INSTANCE || effect2 == TagModeEffect.MANUAL)) {
                screenState.awaitingFragmentName.remove(activityId)
            }
            add.acceptedTag?.let { accepted ->
                if (!add.isStale && screenState.lastAccepted === acceptedAtDecision) {
                    screenState.acceptTag(accepted)
                }
            }
        }
        return result
    }

    /** Clears tracked activity and deferred tags when the application destroys an activity. */
    fun onActivityDestroyed(activity: Activity) {
        val id = System.identityHashCode(activity)
        activityTracker.resumed.remove(id)
        activityTracker.windowFocus.remove(id)

        screenState.taggedNames.remove(id)

        // Clean up focus-deferred entries for the destroyed activity
        lock.withLock {
            val itr = focusDeferredQueue.iterator()
            while (itr.hasNext()) {
                if (itr.next().activityId == id) {
                    itr.remove()
                }
            }
        }
    }

}
