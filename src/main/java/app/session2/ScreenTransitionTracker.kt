/*
 * Keeps the current and the last settled screen context for a recording session in atomic
 * references, so other threads read one whole ScreenContext rather than a half-updated one. An
 * instance built with the config constructor works in mode 0: initSession seeds an "unknown"
 * context, startTransition publishes an unsettled context and stamps the start time,
 * onActivityScreen publishes a settled context with the activity's window views and clears the
 * stamp, and currentState returns the latest context or builds a fallback. An instance built with
 * the channel constructor works in mode 1 and only owns a sender thread that close shuts down.
 */
package app.session2

import ad.ViewEntry
import android.app.Activity
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.view.WindowManager
import androidx.fragment.app.J_2
import app.core.SdkContext
import cg.s_2
import com.uxcam.internals.TrackingMode
import com.uxcam.screenaction.log.Verbose
import java.io.Closeable
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * The two constructors fill separate sets of lateinit fields, so which members can be used depends
 * on the constructor chosen, and close branches on mode to touch only fields that exist.
 */
class ScreenTransitionTracker : Closeable {

    /**
     * Set to 0 by the config constructor and 1 by the channel constructor; close uses it to pick
     * its shutdown path.
     */
    val mode: Int

    lateinit var config: ScreenTrackingConfig
        private set
    /**
     * Holds the latest context, settled or still transitioning; mode-0 close sets it to null, and
     * currentState then rebuilds a fallback.
     */
    lateinit var currentScreenContextRef: AtomicReference<ScreenContext?>
        private set
    /**
     * Holds the last settled context: startTransition never writes it, so during a transition it
     * still holds the previous screen.
     */
    lateinit var lastKnownScreenContextRef: AtomicReference<ScreenContext?>
        private set
    // 전환 시작 시각(ns), 전환 중이 아니면 -1
    lateinit var transitionStartTimestampRef: AtomicLong
        private set

    lateinit var messageChannel: c4.x_2
        private set
    lateinit var outputStream: OutputStream
        private set
    lateinit var senderThread: HandlerThread
        private set
    lateinit var senderThreadHandler: Handler
        private set

    /**
     * sdkContext is not stored; both references start null until initSession or currentState fills
     * them.
     */
    constructor(sdkContext: SdkContext, config: ScreenTrackingConfig) {
        mode = 0
        this.config = config
        currentScreenContextRef = AtomicReference()
        lastKnownScreenContextRef = AtomicReference()
        transitionStartTimestampRef = AtomicLong(-1L)
    }

    /**
     * Starts the sender HandlerThread at once and binds a Handler to its looper, so the thread
     * runs until close; the mode-0 references stay uninitialized.
     */
    constructor(messageChannel: c4.x_2, outputStream: OutputStream) {
        mode = 1
        this.messageChannel = messageChannel
        this.outputStream = outputStream
        senderThread = HandlerThread("ExoPlayer:RtspMessageChannel:Sender")
        senderThread.start()
        senderThreadHandler = Handler(senderThread.looper)
    }

    /**
     * Seeds a placeholder screen named "unknown", marked valid and already stable, into both
     * references so last-known no longer points at an earlier session; if reading the current
     * event fails, contextId is 0.
     */
    fun initSession(sessionGeneration: Long) {
        // This clock is monotonic and keeps counting during deep sleep; it feeds timestampNs and
        // stableFromNs, while createTime uses wall-clock milliseconds.
        val videoStableFromNs = SystemClock.elapsedRealtimeNanos()
        val currentEvent = try {
            SessionEvent.getInstance().getCurrentEvent()
        } catch (e: Throwable) {
            null
        }
        val currentEventId = currentEvent?.getLatestId() ?: 0L
        val initialState = ScreenContext(
            contextId = currentEventId,
            screenStack = ScreenInfo(
                name = "unknown",
                activityId = 0,
                isRecognisedManually = false,
                isFragment = false,
                isGoodName = false,
                isView = false,
                tagTy = TrackingMode.AUTO,
                createTime = System.currentTimeMillis(),
                valid = true
            ),
            viewStack = emptyList(),
            timestampNs = videoStableFromNs,
            stableFromNs = videoStableFromNs,
            sessionGeneration = sessionGeneration
        )
        currentScreenContextRef.set(initialState)
        lastKnownScreenContextRef.set(initialState)
        // Clears any transition left open from before, so the fresh context is not reported as
        // transitioning.
        transitionStartTimestampRef.set(-1L)
    }

    /**
     * Publishes the destination as an unsettled context: valid=false, stableFromNs=null and an
     * empty view stack, since no activity or views are known yet; oldScreen appears only in the
     * log line.
     */
    fun startTransition(oldScreen: String?, contextId: Long, toScreen: String) {
        val timestampNs = SystemClock.elapsedRealtimeNanos()
        // Generation falls back to 0 when SessionLifecycle has no instance or epoch.
        val sessionGeneration = SessionLifecycle.instance?.epoch?.get() ?: 0L

        val contextScreen = ScreenInfo(
            name = toScreen,
            activityId = 0,
            isRecognisedManually = false,
            isFragment = false,
            isGoodName = false,
            isView = false,
            tagTy = TrackingMode.AUTO,
            createTime = System.currentTimeMillis(),
            valid = false
        )

        val contextState = ScreenContext(
            contextId = contextId,
            screenStack = contextScreen,
            viewStack = emptyList(),
            timestampNs = timestampNs,
            stableFromNs = null,
            sessionGeneration = sessionGeneration
        )
        // Only the current reference changes; lastKnownScreenContextRef keeps the previous settled
        // screen until onActivityScreen runs.
        currentScreenContextRef.set(contextState)
        transitionStartTimestampRef.set(timestampNs)

        // The message is built only when both flags are on, and a logging failure is printed
        // rather than thrown.
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal("[VIDEO_SCREEN_CHANGE] Screen transition starting: ${oldScreen} → ${toScreen}, contextId=$contextId, timestampNs=$timestampNs, state=TRANSITIONING", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT)
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    fun onActivityScreen(screen: Screen, activity: Activity, contextId: Long) {
        val videoStableFromNs = SystemClock.elapsedRealtimeNanos()
        // The stamp is cleared before view collection, so the context stops counting as
        // transitioning even if the later steps are slow.
        transitionStartTimestampRef.set(-1L)

        val screenName = screen.name
        // Identity hash, so two distinct activity instances get separate ids even if the activity
        // overrides hashCode; the view entries use the same value.
        val screenActivityId = System.identityHashCode(activity)
        val screenIsManual = screen.isUserTagged
        val screenIsFragment = screen.isFragment
        // Manual tagging wins over fragment: a user-tagged fragment becomes MANUAL, an untagged
        // fragment AUTO_FRAGMENT, anything else AUTO.
        val screenTagTy = if (screenIsManual) TrackingMode.MANUAL else if (screenIsFragment) TrackingMode.AUTO_FRAGMENT else TrackingMode.AUTO

        val screenResult = ScreenInfo(
            name = screenName,
            activityId = screenActivityId,
            isRecognisedManually = screenIsManual,
            isFragment = screenIsFragment,
            isGoodName = false,
            isView = false,
            tagTy = screenTagTy,
            createTime = System.currentTimeMillis(),
            valid = true
        )

        // ViewStack 수집은 best-effort — 실패해도 screenStack 은 항상 생성 (null 방지)
        val contextViews: List<ScreenInfo> = try {
            val rootViewProvider = SessionEvent.getInstance().getRootViewProvider()
            // Without viewCaptureConfig the view stack is empty, but getRootViewProvider has
            // already run and can still throw into the outer catch.
            if (config.viewCaptureConfig == null) {
                emptyList()
            } else {
                // 화면 너비를 얻지 못하면 1080 사용
                val screenWidth = try {
                    activity.resources.displayMetrics.widthPixels
                } catch (e: Throwable) {
                    1080
                }
                // Keeps only windows whose type is below FIRST_SYSTEM_WINDOW (2000), so types 2
                // and 1002 pass and 2003 is dropped; entries whose name resolves to null are
                // skipped.
                rootViewProvider.collectRootViews(screenWidth, activity)
                    .filter { it.layoutParams.type < WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW }
                    .mapNotNull { entry ->
                        val viewName = resolveScreenName(entry) ?: return@mapNotNull null
                        val windowType = entry.layoutParams.type
                        // Example: a window of type 1002 gives isGoodName=true and a type-2 window
                        // gives false; isFragment and isView come from the helpers below.
                        ScreenInfo(
                            name = viewName,
                            activityId = System.identityHashCode(activity),
                            isRecognisedManually = false,
                            isFragment = isLegacyViewFragment(entry),
                            // 서브 윈도우 타입(1000~1003) 여부
                            isGoodName = windowType >= 1000 && windowType <= 1003,
                            isView = isComposeType(entry),
                            tagTy = TrackingMode.AUTO,
                            createTime = System.currentTimeMillis(),
                            valid = true
                        )
                    }
            }
        } catch (e: Throwable) {
            // Any failure drops every view, not just the failing entry, yet the screen entry is
            // still published.
            emptyList()
        }

        val contextState = ScreenContext(
            contextId = contextId,
            screenStack = screenResult,
            viewStack = contextViews,
            timestampNs = videoStableFromNs,
            stableFromNs = videoStableFromNs,
            sessionGeneration = SessionLifecycle.instance?.epoch?.get() ?: 0L
        )

        // Both references get the same object, so afterwards current and last-known agree.
        currentScreenContextRef.set(contextState)
        lastKnownScreenContextRef.set(contextState)

        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal("[VIDEO_SCREEN_CHANGE] Screen transition completed: screen=${screen.name}, contextId=$contextId, timestampNs=$videoStableFromNs, validFromNs=$videoStableFromNs, stableFromNs=$videoStableFromNs, state=STABLE", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT)
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * True only when the view's tag under android.R.id.content is a J_2; resolveScreenName reads
     * the same tag key but checks for x_2.
     */
    private fun isLegacyViewFragment(entry: ViewEntry): Boolean {
        return try {
            val tag = entry.view.getTag(android.R.id.content)
            tag is J_2
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * The result comes from two s_2.b0 checks on the view's runtime class name with different
     * boolean arguments; any exception counts as false.
     */
    private fun isComposeType(entry: ViewEntry): Boolean {
        return try {
            val viewClassName = entry.view.javaClass.name
            s_2.b0(viewClassName, "compose", true) || s_2.b0(viewClassName, "ComposeView", false)
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Returns the latest context, or, when it is null (before initSession or after mode-0 close),
     * stores and returns a stable "unknown" fallback with contextId and generation defaulting to
     * 0. The references are lateinit, so this needs a mode-0 instance.
     */
    fun currentState(): ScreenContext {
        return currentScreenContextRef.get() ?: currentScreenContextRef.get() ?: run {
            val sessionGeneration = SessionLifecycle.instance?.epoch?.get() ?: 0L
            val systemUptimeNs = SystemClock.elapsedRealtimeNanos()
            val currentEvent = try {
                SessionEvent.getInstance().getCurrentEvent()
            } catch (e: Throwable) {
                null
            }
            val fallbackContext = ScreenContext(
                contextId = currentEvent?.getLatestId() ?: 0L,
                screenStack = ScreenInfo(
                    name = "unknown",
                    activityId = 0,
                    isRecognisedManually = false,
                    isFragment = false,
                    isGoodName = false,
                    isView = false,
                    tagTy = TrackingMode.AUTO,
                    createTime = System.currentTimeMillis(),
                    valid = true
                ),
                viewStack = emptyList(),
                timestampNs = systemUptimeNs,
                stableFromNs = systemUptimeNs,
                sessionGeneration = sessionGeneration
            )
            // The fallback is stored so later calls return this same object instead of building
            // new ones.
            currentScreenContextRef.set(fallbackContext)
            // 마지막 화면 정보가 없을 때만 채움
            lastKnownScreenContextRef.compareAndSet(null, fallbackContext)
            fallbackContext
        }
    }

    /**
     * Mode 0 forgets the current context and any open transition but keeps the last-known one;
     * mode 1 stops the sender thread.
     */
    override fun close() {
        when (mode) {
            0 -> {
                currentScreenContextRef.set(null)
                transitionStartTimestampRef.set(-1L)
            }
            else -> {
                // The quit is posted rather than called directly, so messages posted earlier
                // without delay run first; join then waits for the thread to end.
                senderThreadHandler.post { senderThread.quit() }
                try {
                    senderThread.join()
                } catch (e: InterruptedException) {
                    // If the join is interrupted, the sender thread is interrupted and close
                    // returns without waiting further.
                    senderThread.interrupt()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun resolveScreenName(entry: ViewEntry): String? {
            val view = entry.view
            // 1순위: 뷰 태그(android.R.id.content)에 연결된 x_2 의 tag, 없으면 그 클래스 이름
            try {
                val tag = view.getTag(android.R.id.content)
                if (tag is androidx.fragment.app.x_2) {
                    val tagName = tag.tag
                    // An x_2 with a null tag falls back to its class's simple name, so this branch
                    // never returns null.
                    return if (tagName != null) tagName else tag.javaClass.simpleName
                }
            } catch (e: Throwable) { }
            // 2순위: contentDescription (접근성 식별자)
            val contentDesc = view.contentDescription
            if (contentDesc != null && !s_2.l0(contentDesc)) {
                return contentDesc.toString()
            }
            // 3순위: paneTitle
            val paneTitle = view.accessibilityPaneTitle
            if (paneTitle != null && !s_2.l0(paneTitle)) {
                return paneTitle.toString()
            }
            // 4순위: 클래스 이름 — 비어 있거나 "View" 이면 null
            val className = view.javaClass.simpleName
            if (s_2.l0(className)) return null
            // An exact "View" is rejected, so a bare android.view.View gives null.
            if (className == "View") return null
            return className
        }
    }
}
