package app.session2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import app.fragments.FragmentTask
import app.bridge.dispatch.EventRecorder
import com.uxcam.internals.ScreenEventSource
import com.uxcam.internals.SessionGuardReason
import com.uxcam.internals.TrackingMode
import com.uxcam.internals.TrackingSource
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import unnamed.WindowCallbackWrapper2

/*
 * The screen tagging coordinator's holders, written from its calls: the roles it read from merged
 * classes (TaggedDispatcher(25), SessionPipeline(18), PluginBridge(15), the tag registry
 * PluginBridge/SessionPipeline(28)).
 */

/** Tags made after a session started but before it runs, replayed when it runs. */
internal class PendingTagBuffer {
    val tags = ArrayDeque<PendingTag>()
    val lock = ReentrantLock()

    /** A tag equal to a queued one moves to the end instead of being queued twice. */
    fun enqueue(tag: PendingTag) = lock.withLock {
        tags.remove(tag)
        tags.addLast(tag)
    }

    /** Takes the tags buffered for the session [localSessionId] (all of them for null); the others are dropped. */
    fun drainByTag(localSessionId: String?): List<PendingTag> = lock.withLock {
        val drained = tags.filter { localSessionId == null || it.localSessionId == null || it.localSessionId == localSessionId }
        tags.clear()
        drained
    }
}

/** The resumed activities (identity hashes), whether each reported window focus, and the current one. */
internal class ActivityFocusTracker {
    val resumed = LinkedHashSet<Int>()
    val windowFocus = LinkedHashMap<Int, Boolean>()
    var current: WeakReference<Activity>? = null

    fun putActivityState(activity: Activity, hasFocus: Boolean) {
        windowFocus[System.identityHashCode(activity)] = hasFocus
    }
}

/**
 * Screen names by activity: [providedNames] names the developer gave, [taggedNames] the name last tagged,
 * [activityLabels] activity labels, [awaitingFragmentName] activities waiting for a fragment's name;
 * [lastAccepted] the last accepted decision.
 */
internal class ScreenNameState {
    val providedNames = LinkedHashMap<Int, String>()
    val taggedNames = LinkedHashMap<Int, String>()
    val activityLabels = LinkedHashMap<Int, String>()
    val awaitingFragmentName = LinkedHashSet<Int>()
    var lastAccepted: ScreenTagDecision? = null

    fun acceptTag(decision: ScreenTagDecision) {
        lastAccepted = decision
        taggedNames[decision.activityId] = decision.screenName
    }
}

/** What the tag registry made of a decision: its result, the decision it accepted, and whether that is stale. */
internal class TagAddResult(val result: SessionEvent, val acceptedTag: ScreenTagDecision?, val isStale: Boolean)

/** The coordinator's gate: allowed, or the reason it skips a tag. */
internal class GateResult(val reason: SessionGuardReason? = null) {
    val allowed: Boolean get() = reason == null
}

/**
 * The tag registry: an accepted decision becomes the session's next screen on its timeline (a visit
 * from the decision's session time on, which ends where the next one starts).
 */
internal class ScreenTagRegistry(private val store: EventStore) {
    val lock = ReentrantLock()
    private var nextId = 1L

    fun tagScreen(decision: ScreenTagDecision, activity: Activity, storedName: String?): TagAddResult = lock.withLock {
        val type = when {
            decision.isFragment -> if (decision.isManual) TrackingSource.FRAGMENT_MANUAL else TrackingSource.FRAGMENT_AUTO
            decision.isManual -> TrackingSource.ACTIVITY_MANUAL
            else -> TrackingSource.ACTIVITY_AUTO
        }
        nextId = maxOf(nextId, store.latestId + 1)
        store.recordEvent(SessionRecord(nextId++, decision.screenName, decision.sessionRelativeTimeUs, false, null,
            decision.tagger, decision.isManual, type))
        TagAddResult(ScreenNameSuccess(decision.screenName), decision, false)
    }
}

/**
 * The activity callbacks of the screen tagging (ActivityLifecycleTracker2's created, post-resumed and
 * stopped roles, moved out): a resumed activity becomes the current one, its buffered tags drain, and it is
 * tagged automatically; a stopped one is forgotten. A resumed activity's window also gets the SDK's
 * touch hook (WindowCallbackWrapper2).
 */
internal class ScreenTagCallbacks(private val coordinator: ScreenTaggingCoordinator) : Application.ActivityLifecycleCallbacks {
    override fun onActivityPostResumed(activity: Activity) {
        // the window's touches go to the gesture detectors while a session records taps
        activity.window?.let { WindowCallbackWrapper2.wrap(it) }
        coordinator.activityTracker.resumed.add(System.identityHashCode(activity))
        coordinator.activityTracker.current = WeakReference(activity)
        coordinator.drainActivitylessTags(activity, false)
        if (ScreenTaggingCoordinator.hasWindowFocus(activity)) coordinator.drainFocusDeferredTags(activity)
        else awaitWindowFocus(activity)
        coordinator.triggerAutoTag(activity, ScreenEventSource.LIFECYCLE)
    }

    /** Tags deferred for want of window focus drain once the activity's window gains it. */
    private fun awaitWindowFocus(activity: Activity) {
        val observer = activity.window?.decorView?.viewTreeObserver ?: return
        observer.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                if (!hasFocus) return
                activity.window.decorView.viewTreeObserver.removeOnWindowFocusChangeListener(this)
                coordinator.activityTracker.putActivityState(activity, true)
                coordinator.drainFocusDeferredTags(activity)
            }
        })
    }

    override fun onActivityStopped(activity: Activity) = coordinator.onActivityDestroyed(activity)

    private val fragmentCallbacks by lazy { FragmentTask(coordinator) }

    /** ActivityLifecycleTracker2's fragment role, moved out: each FragmentActivity's manager gets the fragment callbacks once, at its creation. */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is FragmentActivity) activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, false)
    }
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}

/** The process's screen tagging: its coordinator on the event timeline, and its activity callbacks. */
object ScreenTagging {
    internal val coordinator: ScreenTaggingCoordinator by lazy {
        ScreenTaggingCoordinator(EventRecorder.store, { EventRecorder.relativeTime() })
    }
    private var registered: Application? = null

    /** The SDK's start registers the callbacks with the app once. */
    @JvmStatic
    fun register(app: Application) = synchronized(this) {
        if (registered !== app) {
            app.registerActivityLifecycleCallbacks(ScreenTagCallbacks(coordinator))
            registered = app
        }
    }

    /** The developer names the screen in front (UXCam.tagScreenName): a manual tag through the public API. */
    @JvmStatic
    fun tagScreenName(name: String?): SessionEvent =
        coordinator.tagScreen(null, TrackingMode.MANUAL, ScreenEventSource.PUBLIC_API, name, null)
}
