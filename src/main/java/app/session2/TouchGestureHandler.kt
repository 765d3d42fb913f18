/*
 * Turns Android gesture detector callbacks into TouchEvents, sorts them by type, and resolves the
 * ScreenAction each touch landed on. The callbacks call dispatchGesture, which calls logGesture;
 * logGesture drops the gesture if recording is inactive, the gate is closed or the screen's
 * occlusion forbids gestures, and otherwise calls routeEvent. routeEvent sets the event's
 * orientation and holds scroll events in pendingEvents until a later event or a down event folds
 * them into one type 11 scroll. Each remaining event goes to captureCandidateTarget, which finds a
 * target and passes it to one CaptureRequest2.dispatch call. The threads share lastDownState,
 * which onDown and captureTouchEvent write; tapSessions, which targetLock guards; and
 * recentTargets, which recentLock guards and matchPendingTarget fills.
 */
package app.session2

import android.app.Activity
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import app.defaults.ViewTouchAttacher
import capture.CaptureResult2
import com.uxcam.internal.DefaultInternalApiFacade
import com.uxcam.screenaction.log.Verbose
import com.uxcam.screenaction.models.OccludeComposable
import com.uxcam.screenaction.models.UXCamOccludeView
import com.uxcam.screenaction.models.UXCamView
import com.uxcam.screenshot.ai.AITextOcclusionEngine
import com.uxcam.screenshot.ai.ScreenshotFallbackAITextOcclusionEngine
import com.uxcam.screenshot.model.UXCamAITextOcclusion
import com.uxcam.screenshot.model.UXCamOcclusion
import com.uxcam.screenshot.viewocclusion.Source
import auth.credentials.CredentialsManager
import gesture.GestureResolver
import logging.LogRegistry
import nodes.NodeQuery
import app.bridge.dispatch.UxCamHelper
import registry.SdkRegistry
import targets.TouchTargetList
import touch.ScreenAction
import touch.TouchEvent
import touch.ViewEntry
import tracking.ActivityTracker
import app.codec.bridge.CameraHelper
import app.occlusion3.ViewRoot
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.IdentityHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import org.json.JSONArray

/**
 * Turns gesture detector callbacks into [TouchEvent]s and resolves the
 * [ScreenAction] each touch landed on.
 */
class TouchGestureHandler(val listener: CaptureResult2,
                          val occlusionFinder: OcclusionFinder
) : ScaleGestureDetector.SimpleOnScaleGestureListener(),
    GestureDetector.OnGestureListener,
    GestureDetector.OnDoubleTapListener {

    /**
     * When this is null, trackRageCandidate returns at once and reset skips the flush, so rage
     * detection is off.
     */
    var tracker: RageTapDetector? = null
    // Scroll events waiting to be combined into a single scroll gesture.
    val pendingEvents: MutableList<PairHolder> = java.util.Collections.synchronizedList(mutableListOf())
    /**
     * This handler is used here only by reset, which clears every callback and message queued on
     * it.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Keys are compared by identity, not equals, so only the same TouchEvent instance finds its
     * earlier entry. Only code holding targetLock reads or writes it.
     */
    val tapSessions = IdentityHashMap<TouchEvent, TapSession>()
    /**
     * Holds at most 16 actions, oldest first; matchPendingTarget adds to it and the flutter path
     * in captureCandidateTarget removes from it. Only code holding recentLock touches it.
     */
    val recentTargets = ArrayDeque<ScreenAction>()
    val targetLock = ReentrantLock()
    val recentLock = ReentrantLock()
    /**
     * Written by onDown and captureTouchEvent and read by dispatchGesture, which may run on other
     * threads; volatile makes the latest write visible to them.
     */
    @Volatile
    var lastDownState: TouchState? = null

    fun logGesture(type: Int, x: Float, y: Float, touchState: TouchState) {
        try {
            val registry = ServiceRegistry.getInstance()
            // Any data engine state other than ActiveState discards the gesture before anything
            // else is checked.
            if (registry.getDataEngine().state.value !is ActiveState) {
                Verbose.debugD(
                    { "$type gesture discarded X: $x Y: $y due to overall gestures disabled" },
                    Verbose.LogTag.DEFAULT,
                )
                return
            }
            val frameTracker = registry.getFrameTracker()
            // When the gate is closed the gesture is dropped with no log line, because control
            // falls through to the end of the method.
            if (EventReporter.isGestureGateOpen(frameTracker)) {
                val sessionTimeUs = touchState.rawSessionTimeUs
                val session = registry.getSessionStore().findSessionAt(sessionTimeUs)
                // If no session covers the touch time, the occlusion lookup uses the screen name
                // "unknown".
                val occlusion = EventReporter.findOcclusion(if (session != null) session.currentScreen else "unknown")
                // A screen occlusion marked isWithoutGesture drops the gesture silently; this is a
                // different path from the blockGestures check below.
                if (occlusion == null || !occlusion.isWithoutGesture) {
                    if (frameTracker.blockGestures) {
                        Verbose.debugD(
                            { "$type gesture discarded X: $x Y: $y due to disabled gestures" },
                            Verbose.LogTag.DEFAULT,
                        )
                        return
                    }
                    // The float coordinates are cut off, not rounded, so 120.9 becomes 120. The
                    // same pair fills both the point fields and the raw point fields of the event.
                    val pointX = x.toInt()
                    val pointY = y.toInt()
                    // The second constructor argument divides the session time by 1,000,000,
                    // turning microseconds into the seconds that trackRageCandidate compares
                    // against timeWindowSeconds.
                    routeEvent(
                        TouchEvent(
                            type,
                            touchState.rawSessionTimeUs / 1000000.0f,
                            pointX,
                            pointY,
                            pointX,
                            pointY,
                            System.currentTimeMillis(),
                        ),
                        touchState,
                    )
                    return
                }
            }
        } catch (e: Exception) {
            // Any failure is only logged, so a gesture callback never throws out of this method.
            Verbose.debugE({ "Unable to log gesture listener: ${e.message}" }, Verbose.LogTag.EVENT)
        }
    }

    // Records the gesture once; a repeated call for the same event only updates its screen action.
    fun upsertTapSession(store: EventStore, event: TouchEvent, withoutGesture: Boolean, sessionTimeUs: Long) {
        // The lookup and the insert happen under one lock, so two calls for the same event record
        // only one gesture; the first caller gets null back and returns.
        val prior = targetLock.withLock {
            val existing = tapSessions[event]
            if (existing == null) {
                tapSessions[event] = EventReporter.recordGestureEvent(store, event, withoutGesture, sessionTimeUs)
            }
            existing
        } ?: return
        // This runs outside the lock and only for a repeated event. It updates the stored
        // gesture's responsiveness and action description, keyed by the gestureId from the first
        // recording.
        store.record(
            GestureScreenActionUpdated(
                prior.gestureId,
                event.isResponsive,
                event.screenAction?.describe()?.toString(),
            ),
        )
    }

    fun trackRageCandidate(event: TouchEvent) {
        val t = tracker ?: return
        // Only taps and double taps are considered for rage detection.
        if (event.type != 0 && event.type != 1) {
            return
        }
        // The first tap only seeds the sequence; there is nothing yet to compare it with.
        if (t.taps.isEmpty()) {
            t.addTap(event)
            return
        }

        val prev = t.taps[t.taps.size - 1]
        val dx = event.x - prev.x
        val dy = event.y - prev.y
        // The straight-line distance from the previous tap. For example, (100,200) followed by
        // (103,204) gives dx 3, dy 4 and a distance of 5.
        val distance = Math.sqrt((dy * dy + dx * dx).toDouble()).toFloat()
        val timeDiff = event.timeDelta - prev.timeDelta

        val isSimilarTap = prev.type == 0 || prev.type == 1
        // The tap joins the current streak only if the previous entry was also a tap or double tap
        // and the new tap is within both the distance threshold and the time window.
        if (isSimilarTap && distance <= t.threshold && timeDiff <= t.timeWindowSeconds) {
            t.addTap(event)
            return
        }
        // Any break in the streak flushes the taps gathered so far, and the current tap starts a
        // new sequence.
        t.flushRageTaps()
        t.addTap(event)
    }

    /**
     * Resolves the target of one event and, unless an overlap check or occlusion path ends
     * earlier, calls request.dispatch exactly once on each path after the request is built. The
     * order of checks is: overlap with gesture-blocking views, screen occlusion, the flutter
     * queue, the targets captured at down time, and finally the cached views.
     */
    fun captureCandidateTarget(
        event: TouchEvent,
        touchState: TouchState,
    ) {
        val managers = ServiceRegistry.getInstance()
        managers.getCaptureConfig()

        // Events of type 10 skip the overlap check entirely.
        if (event.type != 10) {
            val rawX = event.rawX
            val rawY = event.rawY

            // Touches on views that stop gesture tracking are dropped.
            try {
                val activity = ActivityTracker.getCurrentActivity() as Activity?
                if (activity != null && managers.getFrameTracker().decor != null) {
                    val occludeViews = occlusionFinder.findOccludeViews(managers.privacyConfig.occlusionSettings, activity)
                    if (occludeViews != null && occludeViews.isNotEmpty()) {
                        val items = findOccludeViews(occludeViews, event)
                        var isOccluded = false
                        for (occ in items) {
                            if (occ.isStopTrackingGestures) {
                                val view = occ.view.get()
                                if (view != null && view.isShown) {
                                    val location = IntArray(2)
                                    view.getLocationOnScreen(location)
                                    val left = location[0]
                                    val top = location[1]
                                    val right = left + view.width
                                    val bottom = top + view.height

                                    // The bounds test is inclusive and uses screen coordinates
                                    // against the raw point. For a 200x50 view at (0,100), a touch
                                    // at (200,150) still counts as inside.
                                    if (rawX >= left && rawX <= right && rawY >= top && rawY <= bottom) {
                                        isOccluded = true
                                        break
                                    }
                                }
                            }
                        }
                        if (isOccluded) {
                            return
                        }
                    }
                }
            } catch (e: Exception) {
                Verbose.debugW({ "Unable to perform secure overlap check: ${e.message}" }, Verbose.LogTag.EVENT)
            }
        }

        val store = managers.getSessionStore()
        val sessionTimeUs = touchState.rawSessionTimeUs
        val session = store.findSessionAt(sessionTimeUs)
        var target: ScreenAction? = null
        // When no session matches, null is passed as the screen name.
        val occlusion: UXCamOcclusion? = EventReporter.findOcclusion(session?.currentScreen)
        val hasOcclusion = occlusion != null
        // Creates the shared CredentialsManager on first use; the same lazy pattern is repeated
        // each time it is needed below.
        val credentials = CredentialsManager.instance ?: CredentialsManager(3).also { CredentialsManager.instance = it }
        val engine = credentials.dataKey as AITextOcclusionEngine?
        val isFallbackEngine = if (engine != null) {
            try {
                ScreenshotFallbackAITextOcclusionEngine::class.java.isInstance(engine)
            } catch (e: ClassNotFoundException) {
                Verbose.debugW({ "Unable to resolve ScreenshotFallbackAITextOcclusionEngine: ${e.message}" }, Verbose.LogTag.DEFAULT)
                false
            } catch (e: LinkageError) {
                Verbose.debugW({ "Unable to resolve ScreenshotFallbackAITextOcclusionEngine: ${e.message}" }, Verbose.LogTag.DEFAULT)
                false
            }
        } else {
            false
        }
        // noGesture is true only for an occlusion marked isWithoutGesture while the engine is not
        // the screenshot fallback engine.
        val noGesture = hasOcclusion && occlusion != null && occlusion.isWithoutGesture && !isFallbackEngine
        val cachedViews = ViewTouchAttacher.cachedViews
        // On an occluded screen no ScreenAction is resolved, unless the occlusion is AI text
        // occlusion and the fallback engine is active. In that case the gesture is only stored or
        // updated and fed to rage detection.
        if (hasOcclusion && occlusion != null && (occlusion !is UXCamAITextOcclusion || !isFallbackEngine)) {
            upsertTapSession(store, event, noGesture, sessionTimeUs)
            trackRageCandidate(event)
            return
        }
        // The request is built once; every path below ends in exactly one dispatch call, sometimes
        // with null.
        val request = CaptureRequest2(this, event, store, noGesture, sessionTimeUs)
        // On this path the target comes from the queue that matchPendingTarget fills. The first
        // queued action whose bounds contain the raw point is taken, otherwise the oldest one is.
        // Either way it is removed, and an empty queue gives null.
        if (UxCamHelper.userIdentifier == "flutter") {
            val best = recentLock.withLock {
                var candidate: ScreenAction? = null
                if (recentTargets.isNotEmpty()) {
                    var found = false
                    val iterator = recentTargets.iterator()
                    while (iterator.hasNext()) {
                        val cand = iterator.next()
                        val bs = cand.bounds ?: continue
                        if (bs.contains(event.rawX, event.rawY)) {
                            candidate = cand
                            found = true
                            break
                        }
                    }
                    if (found) {
                        recentTargets.remove(candidate)
                    } else {
                        candidate = recentTargets.pollFirst()
                    }
                }
                candidate
            }
            request.dispatch(best)
            return
        }

        // This path uses the event point, not the raw point, and searches the targets captured at
        // down time; a TouchState built by newTouchState has no targets, so nothing matches.
        val d = event.x
        val e = event.y
        val items = touchState.targets.items
        var matched: ScreenAction? = null

        // The last matching entry is the front-most one.
        var iBound = items.size - 1
        while (iBound >= 0) {
            val bounds = items[iBound].bounds
            if (bounds != null && bounds.contains(d, e)) {
                matched = items[iBound]
                break
            }
            iBound--
        }

        if (matched != null) {
            request.dispatch(matched)
            return
        }

        val latest = managers.getSessionStore().latestName
        // A null or empty latest screen name becomes "unknown".
        val screenName = if (latest.isNullOrEmpty()) "unknown" else latest
        val context = ActivityTracker.getCurrentActivity()
        // Without a current Activity or any views cached by ViewTouchAttacher, the fallback path
        // cannot run, so null is dispatched.
        if (context !is Activity || cachedViews.isEmpty()) {
            request.dispatch(null)
            return
        }
        if (managers.getFrameTracker().decor == null) {
            request.dispatch(null)
            return
        }
        val roots = occlusionFinder.findOccludeViews(managers.privacyConfig.occlusionSettings, context)

        // Prefers the first responsive cached view; if none is responsive, the first cached view
        // is used.
        val mainTarget =
            cachedViews.firstOrNull { it.isResponsive }
                ?: cachedViews.firstOrNull()
        if (mainTarget == null) {
            request.dispatch(null)
            return
        }

        val mainView = mainTarget.view.get()
        // When the main view's first child is the trace-update overlay class named here, the
        // second cached view is used instead, if there is one.
        val useWrapperPath =
            mainView is ViewGroup &&
                mainView.childCount > 0 &&
                mainView.getChildAt(0).javaClass.name.contains("com.facebook.react.views.traceupdateoverlay.TraceUpdateOverlay")

        val resolvedTarget: UXCamView =
            if (useWrapperPath && cachedViews.size > 1) {
                cachedViews[1]
            } else {
                mainTarget
            }

        val composeCredentials = CredentialsManager.instance ?: CredentialsManager(3).also { CredentialsManager.instance = it }
        val debugTracker = composeCredentials.getDebugTracker()
        // Roots are attached to the debug tracker here, before composables() is read further down,
        // so the composable list reflects these roots.
        debugTracker.attach(roots)
        val base = findOccludeViews(roots, event)
        val childOcclude = if (resolvedTarget.view != null) resolvedTarget.view.get() else null
        // Only for an EditText target are filtered occlusions appended to base; a failure there
        // leaves base without the extra entries and continues.
        if (childOcclude is EditText) {
            try {
                var hasNodeMatch = false
                val lookupCredentials = CredentialsManager.instance ?: CredentialsManager(3).also { CredentialsManager.instance = it }
                if (lookupCredentials.nodeLookup.lookup(NodeQuery(screenName)).entry != null) {
                    hasNodeMatch = true
                }
                val filter = CredentialsManager.instance ?: CredentialsManager(3).also { CredentialsManager.instance = it }
                val scope = filter.state.filterOcclusions(childOcclude, base, hasNodeMatch)
                base.addAll(scope.occlusions)
            } catch (e: Exception) {
            }
        }
        val composables = debugTracker.composables()
        if (SdkRegistry.instance == null) {
            SdkRegistry.instance = SdkRegistry()
        }
        val sdkRegistry = SdkRegistry.instance!!
        val cache = sdkRegistry.getCache()
        // The cache is given base before isOccluded is queried further down, so that query sees
        // the occlusions gathered above.
        if (cache != null) {
            cache.occlusions = base
        }
        // If the weak reference has been cleared, there is no view to describe, so null is
        // dispatched.
        if (resolvedTarget.view.get() == null) {
            request.dispatch(null)
            return
        }

        // Composables fully inside their host view's visible area.
        val visibleComposables = ArrayList<OccludeComposable>()
        for (item in composables) {
            val composable = item as OccludeComposable
            val layoutCoordinates = composable.layoutCoordinates
            val hostView = composable.view.get()
            // Detached composables have no usable window bounds and are skipped, as are those
            // whose host view has no visible area.
            if (!layoutCoordinates.isAttached) {
                continue
            }
            val rect = Rect()
            if (!hostView!!.getGlobalVisibleRect(rect)) {
                continue
            }
            val f = layoutCoordinates.boundsInWindow()
            val left = f.left
            val top = f.top
            val right = f.right
            val bottom = f.bottom
            // A composable is kept only when it lies fully inside the host view's visible
            // rectangle. For example, (10,20)-(50,60) inside (0,0)-(100,100) is kept.
            if (top >= rect.top && left >= rect.left && right <= rect.right && bottom <= rect.bottom) {
                visibleComposables.add(composable)
            }
        }
        val touchX = event.x.toFloat()
        val touchY = event.y.toFloat()
        // A touch inside any kept composable dispatches null rather than describing the host view.
        for (composable in visibleComposables) {
            if (RectF(composable.x, composable.y, composable.right, composable.bottom).contains(touchX, touchY)) {
                request.dispatch(null)
                return
            }
        }

        val occlusionView = resolvedTarget.view.get()
        val isOcclusion: Boolean? =
            if (occlusionView != null) {
                if (SdkRegistry.instance == null) {
                    SdkRegistry.instance = SdkRegistry()
                }
                val registry = SdkRegistry.instance!!
                registry.getCache()?.isOccluded(occlusionView)
            } else {
                null
            }
        // A missing cache or view gives null here, which counts as not occluded.
        val occluded: Boolean = isOcclusion == true
        val helper = listener.helper as CameraHelper
        val actionView = resolvedTarget.view.get()
        try {
            val view = actionView!!
            val className = view.javaClass.name
            val classNames: JSONArray = helper.getSuperclassNames(view.javaClass)
            val id = view.id
            var resourceName = ""
            // Views without a resource name make getResourceName throw, so the name stays empty.
            try {
                resourceName = view.resources.getResourceName(view.id)
            } catch (e: Exception) {
            }
            // For an occluded view, the resource name and class name are replaced by empty
            // strings, the view index is set to -1, and the view name and visibility are not
            // copied.
            val action = ScreenAction(
                id,
                if (occluded) "" else resourceName,
                resolvedTarget.rect,
                resolvedTarget.position,
                if (occluded) "" else className,
                resolvedTarget,
                classNames,
            )
            if (!occluded) {
                action.setViewName(resolvedTarget.viewName)
                action.viewIndex = resolvedTarget.eventType
                helper.getVisibility(view, action)
            } else {
                action.viewIndex = -1
            }
            action.trigger = "onTouchEvent"
            target = action
        } catch (e: Exception) {
            e.printStackTrace()
        }
        request.dispatch(target)
    }

    /**
     * Attaches the resolved action to a recent gesture at the same point or inside the
     * action's bounds; otherwise keeps it among the 16 most recent targets.
     */
    fun matchPendingTarget(action: ScreenAction, x: Float, y: Float) {
        // Links an action resolved after its gesture was already recorded. It updates at most one
        // gesture and returns; if no gesture matches, the action goes into recentTargets.
        val sink = LogRegistry.sink
        // A NaN coordinate skips matching, so the action is queued directly.
        if (!x.isNaN() && !y.isNaN()) {
            val now = ServiceRegistry.getInstance().getRecordingState().getTimeUs()
            val roundX = Math.round(x)
            val roundY = Math.round(y)

            val store = ServiceRegistry.getInstance().getSessionStore()
            val gestureEvents = store.gestureEvents

            // Gesture ids that already carry a responsiveness result.
            val claimedGestureIds = HashSet<Long>()
            for (c in store.cEvents) {
                if (c.isResponsive != null) claimedGestureIds.add(c.gestureId)
            }

            // Searches newest first, so the most recent matching gesture receives the action.
            for (index in gestureEvents.size - 1 downTo 0) {
                val gestureEvent = gestureEvents[index]
                val elapsed = now - gestureEvent.rawSessionTimeUs
                // Only gestures recorded up to 1,000,000 microseconds before now are candidates; a
                // gesture with a later timestamp gives a negative elapsed time and is skipped.
                if (elapsed in 0..1000000) {
                    val snapshot = gestureEvent.snapshot
                    // Gestures that already have an action, or whose id already has a
                    // responsiveness result, are skipped.
                    if (snapshot.screenActionJson == null) {
                        val gestureId = gestureEvent.gestureId
                        if (gestureId !in claimedGestureIds) {
                            val pointY = snapshot.y
                            val pointX = snapshot.x
                            // An exact match uses the rounded coordinates. For example, x = 120.4
                            // rounds to 120 and matches a stored x of 120.
                            if (pointX == roundX && pointY == roundY) {
                                store.record(GestureScreenActionUpdated(gestureId, null, action.describe().toString()))
                            } else {
                                val bounds = action.bounds
                                // Otherwise the stored point must fall inside the action's bounds;
                                // an action without bounds cannot match this way.
                                if (bounds == null || !bounds.contains(pointX, pointY)) {
                                    continue
                                }
                                store.record(GestureScreenActionUpdated(gestureId, null, action.describe().toString()))
                            }
                            val registry = ServiceRegistry.getInstance()
                            // If configStore is unset, it is set to the log sink.
                            if (registry.configStore == null) {
                                registry.configStore = sink
                            }
                            registry.configStore as DefaultInternalApiFacade
                            return
                        }
                    }
                }
            }
        }

        // An unmatched action joins the queue, and the oldest actions are dropped once there are
        // more than 16.
        recentLock.withLock {
            recentTargets.addLast(action)
            while (recentTargets.size > 16) {
                recentTargets.removeFirst()
            }
        }

        val registry = ServiceRegistry.getInstance()
        if (registry.configStore == null) {
            registry.configStore = sink
        }
        registry.configStore as DefaultInternalApiFacade
    }

    /**
     * On a down event, stores the touch targets of the current screen in [lastDownState].
     */
    fun captureTouchEvent(event: MotionEvent?) {
        // actionMasked 0 is MotionEvent.ACTION_DOWN; every other action is ignored.
        if (event != null && event.actionMasked == 0) {
            val state = lastDownState
            // This needs a state already set, normally by onDown, and does nothing while
            // ViewTouchAttacher reports that it is recording.
            if (state != null && !ViewTouchAttacher.isRecording) {
                ViewTouchAttacher.cachedViews = ArrayList()
                // The existing state's time is kept; only its target list is replaced.
                val time = state.rawSessionTimeUs
                val targets: TouchTargetList = try {
                    val registry = ServiceRegistry.getInstance()
                    // When privacy is disabled, there is no current Activity, or the decor is
                    // missing, the target list is empty.
                    if (!registry.privacyConfig.isEnabled) {
                        TouchTargetList.EMPTY
                    } else {
                        val context = ActivityTracker.getCurrentActivity()
                        if (context !is Activity) {
                            TouchTargetList.EMPTY
                        } else if (registry.getFrameTracker().decor == null) {
                            TouchTargetList.EMPTY
                        } else {
                            val views = occlusionFinder.findOccludeViews(registry.privacyConfig.occlusionSettings, context)
                            val name = registry.getSessionStore().latestName
                            GestureResolver.resolve(if (name.isNullOrEmpty()) "unknown" else name, views)
                        }
                    }
                } catch (throwable: Throwable) {
                    Verbose.debugE({ "Unable to capture touch target: ${throwable.message}" }, Verbose.LogTag.EVENT)
                    TouchTargetList.EMPTY
                }
                lastDownState = TouchState(time, targets)
            }
        }
    }

    /**
     * Combines the buffered scroll events into one scroll gesture (type 11) and captures it.
     */
    fun onScrollEnd() {
        // With nothing buffered this does nothing, which lets onDown, reset and routeEvent call it
        // unconditionally.
        if (pendingEvents.isEmpty()) {
            return
        }
        val first = pendingEvents[0]
        // The first buffered event is copied, so the buffered instance itself is not retyped. Its
        // TouchState from the start of the scroll is used for the capture.
        val scrollEvent = first.first.snapshot()
        scrollEvent.type = 11
        val resolvedBatch = ArrayList<TouchEvent>(pendingEvents.size)
        for (pair in pendingEvents)
            resolvedBatch.add(pair.first)
        scrollEvent.batch = resolvedBatch
        scrollEvent.normalize()
        captureCandidateTarget(scrollEvent, first.second)
        // The buffer is cleared only after the combined scroll has been captured.
        pendingEvents.clear()
    }

    /**
     * Logs a gesture at the given point, using the last down state or a fresh one.
     */
    fun dispatchGesture(
        x: Float,
        y: Float,
        type: Int,
    ) {
        val state = lastDownState
        // Without a down state, a new TouchState with an empty target list is used, so the
        // down-time target search in captureCandidateTarget finds nothing.
        logGesture(type, x, y, state ?: newTouchState())
    }

    fun routeEvent(event: TouchEvent, touchState: TouchState) {
        if (CredentialsManager.instance == null) {
            CredentialsManager.instance = CredentialsManager(3)
        }
        // Touch points are mapped one to one.
        event.x = event.x
        event.y = event.y
        for (batchItem in event.batch) {
            batchItem.x = batchItem.x
            batchItem.y = batchItem.y
        }

        // The absolute rotation of the default display is read here; it is matched against the
        // logical orientation below.
        val wm = ActivityTracker.getAppContext().getSystemService(android.content.Context.WINDOW_SERVICE) as WindowManager
        @Suppress("DEPRECATION")
        val defaultDisplay = wm.defaultDisplay
        val absolute = defaultDisplay.rotation

        val ctx = ActivityTracker.getAppContext()
        val wm2 = ctx.getSystemService(android.content.Context.WINDOW_SERVICE) as WindowManager
        val configuration = ctx.resources.configuration
        @Suppress("DEPRECATION") val currentRotation = wm2.defaultDisplay.rotation
        // True when the rotation and the configured orientation disagree, for example ROTATION_0
        // with a landscape configuration, which happens on a display whose natural orientation is
        // landscape.
        val isLandscape =
            if ((currentRotation == android.view.Surface.ROTATION_0 || currentRotation == android.view.Surface.ROTATION_180) && configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                true
            } else {
                (currentRotation == android.view.Surface.ROTATION_90 || currentRotation == android.view.Surface.ROTATION_270) && configuration.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT
            }
        val logicalRotation = if (isLandscape) 2 else 1

        // Maps the display rotation to the orientation value using a table chosen by the natural
        // orientation. For example, a portrait-natural display at ROTATION_90 gives 0, and a
        // landscape-natural one at ROTATION_0 also gives 0. An unknown rotation gives -1.
        val initial = when (logicalRotation) {
            1 -> {
                when (absolute) {
                    android.view.Surface.ROTATION_0 -> 1
                    android.view.Surface.ROTATION_90 -> 0
                    android.view.Surface.ROTATION_180 -> 3
                    android.view.Surface.ROTATION_270 -> 2
                    else -> -1
                }
            }
            2 -> {
                when (absolute) {
                    android.view.Surface.ROTATION_0 -> 0
                    android.view.Surface.ROTATION_90 -> 3
                    android.view.Surface.ROTATION_180 -> 2
                    android.view.Surface.ROTATION_270 -> 1
                    else -> -1
                }
            }
            else -> -1
        }
        event.orientation = initial

        val type = event.type
        if (type == 12) {
            // Scroll events are buffered until the scroll ends.
            pendingEvents.add(PairHolder(event, touchState))
            return
        }
        // Any event other than a swipe (types 2 to 5), or a swipe with nothing buffered, first
        // flushes the buffered scroll and then is captured itself. A tap after a scroll is
        // therefore captured after that scroll.
        if ((type != 2 && type != 3 && type != 4 && type != 5) || pendingEvents.isEmpty()) {
            onScrollEnd()
            Verbose.debugD({ "Touch event: $event" }, Verbose.LogTag.DEFAULT)
            captureCandidateTarget(event, touchState)
            return
        }

        // A swipe after a scroll: capture the scroll, then the swipe at the last scroll point.
        val first = pendingEvents[0]
        // Builds the same combined scroll as onScrollEnd, but here the type is set after normalize
        // runs.
        val scrollEvent = first.first.snapshot()
        val resolvedBatch = ArrayList<TouchEvent>(pendingEvents.size)
        for (pair in pendingEvents)
            resolvedBatch.add(pair.first)
        scrollEvent.batch = resolvedBatch
        scrollEvent.normalize()
        scrollEvent.type = 11
        captureCandidateTarget(scrollEvent, first.second)
        // The swipe copies the last buffered scroll event, so it carries that event's point and
        // timing with the swipe type, and it is captured with the current TouchState.
        val swipeEvent = pendingEvents[pendingEvents.size - 1].first.snapshot()
        swipeEvent.type = type
        captureCandidateTarget(swipeEvent, touchState)
        pendingEvents.clear()
    }

    /**
     * Clears all detector state.
     */
    fun reset() {
        // A pending scroll is captured, not discarded. The rage tap streak is flushed, the queued
        // targets are cleared, and every handler callback is removed, since a null token matches
        // them all.
        onScrollEnd()
        tracker?.flushRageTaps()
        recentLock.withLock {
            recentTargets.clear()
        }
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Returning false means the scale detector never treats an event as handled.
     */
    override fun onScale(detector: ScaleGestureDetector?): Boolean {
        return false
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        // 1 = double tap
        dispatchGesture(e.rawX, e.rawY, 1)
        return false
    }

    override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
        return false
    }

    /**
     * Flushes any pending scroll and starts a new TouchState with no targets; clearing isRecording
     * lets captureTouchEvent fill in the targets for this down event.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        if (e != null) {
            onScrollEnd()
            lastDownState = newTouchState()
            ViewTouchAttacher.isRecording = false
        }
        // With privacy enabled, each down creates a new ViewTouchAttacher with the cross-process
        // lock and runs loopLayout on the current Activity, or on null if there is none.
        if (ServiceRegistry.getInstance().privacyConfig.isEnabled) {
            val platformName = UxCamHelper.userIdentifier
            if (SdkRegistry.instance == null) {
                SdkRegistry.instance = SdkRegistry()
            }
            val registry = SdkRegistry.instance!!
            val lock = registry.getCrossProcessLock()
            val attacher = ViewTouchAttacher(lock, platformName)
            val topActivityContext = ActivityTracker.getCurrentActivity()
            attacher.loopLayout(if (topActivityContext is Activity) topActivityContext else null)
        }
        return false
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float,
    ): Boolean {
        if (e1 != null && e2 != null) {
            val rawX = e1.rawX
            val rawY = e1.rawY
            val rawX1 = e2.rawX
            // Direction of movement in degrees, counter-clockwise from the positive x axis.
            val angle = ((Math.atan2((rawY - e2.rawY).toDouble(), (rawX1 - rawX).toDouble()) + Math.PI) * 180.0
                / Math.PI + 180.0) % 360.0
            val direction =
                when {
                    isAngleInRange(angle, 45.0f, 135.0f) -> 1
                    isAngleInRange(angle, 0.0f, 45.0f) || isAngleInRange(angle, 315.0f, 360.0f) -> 4
                    isAngleInRange(angle, 225.0f, 315.0f) -> 2
                    else -> 3
                }

            // GestureDetector reports velocity in pixels per second. A fling with a speed of 100
            // or less along its main axis logs nothing, and the gesture uses the end point e2.
            if (direction == 2 && Math.abs(velocityY) > 100.0f) {
                // 3 = swipe down
                dispatchGesture(e2.rawX, e2.rawY, 3)
            } else if (direction == 1 && Math.abs(velocityY) > 100.0f) {
                // 2 = swipe up
                dispatchGesture(e2.rawX, e2.rawY, 2)
            } else if (direction == 4 && Math.abs(velocityX) > 100.0f) {
                // 5 = swipe right
                dispatchGesture(e2.rawX, e2.rawY, 5)
            } else if (direction == 3 && Math.abs(velocityX) > 100.0f) {
                // 4 = swipe left
                dispatchGesture(e2.rawX, e2.rawY, 4)
            }
        }
        return false
    }

    override fun onLongPress(e: MotionEvent?) {
        if (e != null) {
            // 6 = long press
            dispatchGesture(e.rawX, e.rawY, 6)
        }
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float,
    ): Boolean {
        if (e1 != null && e2 != null) {
            // The first scroll callback of a sequence also logs the start point e1, so the
            // combined scroll batch begins where the finger went down.
            if (pendingEvents.isEmpty()) {
                dispatchGesture(e1.rawX, e1.rawY, 12)
            }
            dispatchGesture(e2.rawX, e2.rawY, 12)
        }
        return false
    }

    override fun onShowPress(e: MotionEvent?) {
    }

    /**
     * Using the confirmed callback means the first tap of a double tap is not also logged as a
     * single tap.
     */
    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        if (e != null) {
            // 0 = tap
            dispatchGesture(e.rawX, e.rawY, 0)
        }
        return false
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean = false

    companion object {

        @JvmStatic
        fun findOccludeViews(roots: List<ViewEntry?>?, event: TouchEvent): ArrayList<UXCamOccludeView> {
            val result = ArrayList<UXCamOccludeView>()
            if (roots == null) {
                return result
            }
            val credentials = CredentialsManager.instance
                ?: CredentialsManager(3).also { CredentialsManager.instance = it }
            val activityName = event.activityName
            for (entry in roots) {
                if (entry == null) {
                    continue
                }
                val rootView = entry.view.rootView
                val root = ViewRoot(rootView)
                for (occluded in credentials.storage.lookup(root)) {
                    val view = occluded.view
                    val isManual = occluded.source == Source.MANUAL
                    val item = UXCamOccludeView(isManual)
                    item.setView(WeakReference<View?>(view))
                    item.setStopTrackingGestures(occluded.blockGestures)
                    item.setActivityName(activityName)
                    result.add(item)
                }
            }
            return result
        }

        @JvmStatic
        fun newTouchState(): TouchState {
            val time = ServiceRegistry.getInstance().getRecordingState().getTimeUs()
            return TouchState(time, TouchTargetList.EMPTY)
        }
    }
}
