/*
 * Lazily builds and caches the occlusion capture object graph, so each getter hands out one shared
 * instance: one MemoryTracker dispatcher, two CaptureSessions, one keyboard OcclusionRenderer, and
 * a webview cache shared by the marker controller and the webview pipeline. getOrchestrator sits
 * on top and wires a CameraCaptureManager, assembled from the other getters, into a
 * MultiTaskHelper with its own IO coroutine scope. reset stops workers and scopes, clears caches
 * and overlays, and nulls every field except the dispatcher, so the next getter call rebuilds. The
 * getters take no lock themselves.
 */
package app.occlusion2

import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.view.ViewGroup
import app.bridge.PluginBridge
import app.bridge.dispatch.MultiTaskHelper
import app.callbacks.RtspResponse
import app.capture.impl.CameraCaptureManager
import app.occlusion.CaptureSession
import app.occlusion.TaggedDelegate
import app.screenshot.occlusion.CaptureConfig
import app.screenshot.occlusion.CaptureInitializer
import app.screenshot.occlusion.FeatureFlags
import app.screenshot.occlusion.OcclusionConfig
import app.session2.OcclusionRenderer
import app.session2.RecordingController
import auth.credentials.CredentialsManager
import auth.credentials.MemoryTracker
import com.uxcam.screenaction.log.Verbose
import com.uxcam.screenshot.keyboardoverlay.KeyboardOverlayAnimation
import com.uxcam.screenshot.keyboardoverlay.KeyboardDetectionMethod
import core.WebViewSnapshotCache
import counter.CaptureCounter
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantLock
import keyboard.KeyboardOverlayConfig
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import overlay.OcclusionDrawable
import overlay.OcclusionState
import scroll.ValueHolder
import worker.ScrollCaptureWorker

internal class OcclusionController {
  private var keyboardOverlay: OcclusionRenderer? = null
  /**
   * Filled by getDefaultCache with a size from calculateCacheSize; getBitmapCache returns
   * memoryCache, not this field.
   */
  private var bitmapCache: CaptureSession? = null
  private var orchestratorHolder: ValueHolder? = null
  private var decisionEngine: CameraCaptureManager? = null
  private var orchestrator: MultiTaskHelper? = null
  /**
   * Each builder rewrites this with copyWith on its current value, so the config one getter
   * produces becomes the base for the next; after reset the next builder starts from a fresh
   * CaptureConfig.
   */
  private var timingConfig: CaptureConfig? = null
  private var dispatcherHolder: MemoryTracker? = null
  private var markerOcclusion: RecordingController? = null
  private var webViewPipeline: TaggedDelegate? = null
  private var webViewCache: WebViewSnapshotCache? = null
  private var memoryCache: CaptureSession? = null

  /**
   * Created once on the application context rather than the caller's, and uses the single shared
   * dispatcher; reset clears its captures and drops it.
   */
  fun getBitmapCache(context: Context): CaptureSession {
    if (memoryCache == null) {
      memoryCache = CaptureSession(context.applicationContext, getDispatcher())
    }
    return memoryCache!!
  }

  private fun getOrchestratorHolder(context: Context): ValueHolder {
    if (orchestratorHolder == null) {
      // The scroll config comes from copyWith(0L, the scroll_delta_compensation flag, 3963)
      // applied to whatever timingConfig holds, and it is stored back before the holder is built.
      val scrollConfig = (timingConfig ?: CaptureConfig()).copyWith(
        0L,
        FeatureFlags.isEnabled("scroll_delta_compensation"),
        3963
      )
      timingConfig = scrollConfig

      val memorySession = getBitmapCache(context)
      val dispatcher = getDispatcher()

      val capture = ValueHolder().apply {
        cache = memorySession
        triggerDispatcher = dispatcher
        config = scrollConfig
        // Each capture slot is a lazy, so its CaptureInitializer with index 0, 2 or 1 runs only on
        // first read.
        onSwipeCapture = lazy(CaptureInitializer(this, 0))
        onTapCapture = lazy(CaptureInitializer(this, 2))
        onClickCapture = lazy(CaptureInitializer(this, 1))
        lazy(CaptureInitializer(this, 3))
      }

      orchestratorHolder = capture
    }

    return orchestratorHolder!!
  }

  fun getOrchestrator(context: Context): MultiTaskHelper {
    if (orchestrator == null) {
      // Whichever of this getter or getKeyboardOverlay runs first creates
      // CredentialsManager.instance with argument 3; later calls reuse it.
      if (CredentialsManager.instance == null) {
        CredentialsManager.instance = CredentialsManager(3)
      }
      val credentialsManager = CredentialsManager.instance!!
      val maskingRulesManager = credentialsManager.maskingRulesManager

      val maskingManager =
        TaggedDelegate(maskingRulesManager, credentialsManager.internalBoundsProvider)
      // These cached getters return the same renderer and webview pipeline that are later passed
      // to the engine, so bridge and engine share them; the pipeline may be null.
      val overlay = getKeyboardOverlay()
      val autoContrast = getWebViewPipeline()
      val debugColorProvider = credentialsManager.nodeBoundsProvider
      val settingsProvider = credentialsManager.eventBoundsProvider
      val crashGuard = PluginBridge(
        overlay,
        debugColorProvider,
        settingsProvider,
        maskingRulesManager,
        autoContrast
      )

      if (decisionEngine == null) {
        // engineConfig is computed before getOrchestratorHolder runs below; on a first build, that
        // getter derives its own scroll config from engineConfig and overwrites timingConfig, so
        // the engine and the holder get different configs.
        val engineConfig = (timingConfig ?: CaptureConfig()).copyWith(
          calculateCacheSize(context),
          false,
          3995
        )
        timingConfig = engineConfig
        if (CredentialsManager.instance == null) {
          CredentialsManager.instance = CredentialsManager(3)
        }
        val engineCredentials = CredentialsManager.instance!!
        decisionEngine = CameraCaptureManager(
          getBitmapCache(context),
          getOrchestratorHolder(context),
          getDefaultCache(context),
          getDispatcher(),
          engineConfig,
          getKeyboardOverlay(),
          engineCredentials.nodeBoundsProvider,
          engineCredentials.eventBoundsProvider,
          engineCredentials.maskingRulesManager,
          getWebViewPipeline(),
          getMarkerOcclusion()
        )
      }

      val engine = decisionEngine!!
      orchestrator =
        MultiTaskHelper().apply {
          captureManager = engine
          decisionDelegate = maskingManager
          bridge = crashGuard
          // The SupervisorJob keeps one failed child from cancelling its siblings; reset cancels
          // this scope, and the next orchestrator gets a new one.
          scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        }
    }

    return orchestrator!!
  }

  /**
   * Returns null whenever marker_based_occlusion is off, even if a controller was built earlier;
   * otherwise it builds one once, sharing webViewCache with getWebViewPipeline when the new
   * webview pipeline flag is on.
   */
  fun getMarkerOcclusion(): RecordingController? {
    if (!FeatureFlags.isEnabled("marker_based_occlusion")) { return null }
    return markerOcclusion
      ?: run {
        val overlayTracker = TaggedDelegate(15, OcclusionState())
        val response = RtspResponse(27, 0.toByte())
        val cache =
          if (FeatureFlags.isEnabled("webview_occlusion_new_pipeline_enabled")) {
            webViewCache ?: run {
              val newCache = WebViewSnapshotCache(1)
              webViewCache = newCache
              newCache
            }
          } else null

        // hasAnyOcclusionContent is passed in as a callback and answers false until
        // getKeyboardOverlay has built the renderer.
        RecordingController(
          overlayTracker,
          response,
          cache,
          getDispatcher(),
          ::hasAnyOcclusionContent
        ).also { markerOcclusion = it }
      }
    }

  /**
   * Null while the new webview pipeline flag is off; otherwise built once around the same
   * WebViewSnapshotCache that getMarkerOcclusion uses.
   */
  fun getWebViewPipeline(): TaggedDelegate? {
    if (!FeatureFlags.isEnabled("webview_occlusion_new_pipeline_enabled")) return null
    return webViewPipeline ?: run {
      val cache =
        if (FeatureFlags.isEnabled("webview_occlusion_new_pipeline_enabled")) {
          webViewCache ?: run {
            val newCache = WebViewSnapshotCache(1)
            webViewCache = newCache
            newCache
          }
        } else null

      TaggedDelegate(24, cache).also { webViewPipeline = it }
    }
  }

  fun attachOverlay(decorView: ViewGroup) {
    // Nothing is attached while marker occlusion is off; under the controller lock, getOrPut turns
    // a repeat attach of the same decor view into a no-op.
    val controller = getMarkerOcclusion() ?: return
    controller.lock.withLock {
      // One overlay drawable per decor view, created on first attach
      controller.viewStates.getOrPut(decorView) {
        OcclusionDrawable(OcclusionState()).also { drawable ->
          drawable.viewRef = WeakReference(decorView)
          // Bounds take the decor view's size at attach time; the drawable stays in viewStates so
          // reset can release it later.
          drawable.setBounds(0, 0, decorView.width, decorView.height)
          decorView.overlay.add(drawable)
          decorView.viewTreeObserver.addOnPreDrawListener(drawable.preDrawListener)
          decorView.invalidate()
        }
      }
    }
  }

  /**
   * Passes the caller's context, unlike getBitmapCache, and on the first call sizes the session in
   * bytes from calculateCacheSize.
   */
  fun getDefaultCache(context: Context): CaptureSession {
    if (bitmapCache == null) {
      bitmapCache = CaptureSession(calculateCacheSize(context), getDispatcher(), context)
    }

    return bitmapCache ?: CaptureSession(0L, getDispatcher(), context)
  }

  /**
   * reset leaves this field alone, so one MemoryTracker outlives every rebuild and is shared by
   * the old and new sessions, renderers and controllers.
   */
  fun getDispatcher(): MemoryTracker {
    if (dispatcherHolder == null) {
      dispatcherHolder = MemoryTracker(12)
    }

    return dispatcherHolder!!
  }

  fun getKeyboardOverlay(): OcclusionRenderer {
    if (keyboardOverlay == null) {
      // Window-inset detection with duration 8 is chosen only when keyboard_overlay_insets is on
      // and the device runs Android 11 (API 30) or newer; otherwise detection falls back to the
      // decor delta with duration 0.
      val occlusionConfig = OcclusionConfig(
        keyboardOverlay =
          if (FeatureFlags.isEnabled("keyboard_overlay_insets") &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            KeyboardOverlayConfig(
              hiddenOcclusionDecisionMethod = KeyboardDetectionMethod.INSETS,
              occlusionBlurImpl = KeyboardOverlayAnimation.ANIMATED,
              keyboardAnimationDuration = 8L,
              useWindowInsets = true,
            )
          } else {
            KeyboardOverlayConfig(
              hiddenOcclusionDecisionMethod = KeyboardDetectionMethod.DECOR_DELTA,
              occlusionBlurImpl = KeyboardOverlayAnimation.ANIMATED,
              keyboardAnimationDuration = 0L,
              useWindowInsets = false,
              )
          },
        aiOcclusionEnabled = FeatureFlags.isEnabled("ai_text_occlusion"),
      )
      val memoryTracker = getDispatcher()
      if (CredentialsManager.instance == null) {
        CredentialsManager.instance = CredentialsManager(3)
      }
      val containerOcclusion = CredentialsManager.instance!!
      val composeOcclusionSet = containerOcclusion.debugTracker
      keyboardOverlay = (
        OcclusionRenderer(0)
          .apply {
            sensitiveViewRegistry = containerOcclusion.eventBoundsProvider
            composeOcclusions = composeOcclusionSet
            screenshotStateHolder = containerOcclusion.internalBoundsProvider
            occlusionRulesRepository = containerOcclusion.cryptoObject
            textEngine = containerOcclusion.dataKey
            logger = memoryTracker
            settings = occlusionConfig
            captureCounter = CaptureCounter()
            blurPaint = Paint().apply {
              color = occlusionConfig.occlusionColor
              style = Paint.Style.FILL
            }
            runningFlag = Paint().apply {
              color = Color.LTGRAY
              style = Paint.Style.FILL
            }
            keyboardPaint = Paint().apply {
              color = Color.BLACK; isAntiAlias = true; textSize = 16f
            }
            // Keep a weak reference map to avoid holding obsolete roots
            rectCache = WeakHashMap()
          }
        )
    }

    return keyboardOverlay!!
  }

  /**
   * Order matters here: the tap worker's thread is quit and the coroutine scope is cancelled
   * before their owners are dropped, because this class has no way to reach and stop them
   * afterwards.
   */
  fun reset() {
    memoryCache?.let {
      it.captures.clear()
      it.lastCapture = null
    }
    // onTapCapture is read only if it is already initialized, since reading value otherwise would
    // build a worker just to tear it down.
    orchestratorHolder?.let { holder ->
      if (holder.onTapCapture.isInitialized()) {
        (holder.onTapCapture.value as ScrollCaptureWorker?)?.let { worker ->
          worker.target = null
          worker.callback = null
          // quitSafely lets messages that are already due run before the looper stops; an
          // uninitialized or dead thread is left alone.
          if (worker.handlerThread.isInitialized() && worker.handlerThread.value.isAlive) {
            worker.handlerThread.value.quitSafely()
          }
        }
      }
    }
    orchestrator?.let {
      it.scope.cancel()
    }
    // The entry count is read before clearing so the log can report it; the log is written only
    // when verbose and debug logging are both on, and a logging failure is printed and swallowed.
    webViewCache?.let { cache ->
      val clearedCount = cache.snapshots.size
      cache.snapshots.clear()
      val tag = Verbose.LogTag.DEFAULT
      if (Verbose.verboseEnabled && Verbose.debugEnabled) {
        try {
          Verbose.logInternal(
            "UXCam-WebViewCache Invalidated all cache entries ($clearedCount entries)",
            Verbose.LogLevel.DEBUG,
            tag
          )
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
    }
    memoryCache = null
    orchestratorHolder = null
    bitmapCache = null
    decisionEngine = null
    orchestrator = null
    keyboardOverlay = null
    timingConfig = null
    webViewPipeline = null
    webViewCache = null

    // Each drawable is released under the controller lock before the map is emptied, and then the
    // RtspResponse is closed; attachOverlay takes the same lock.
    markerOcclusion?.apply {
      lock.withLock {
        viewStates.values.forEach { it.release() }
        viewStates.clear()
      }
      rtspResponse.close()
    }
    markerOcclusion = null
  }

  /**
   * Returns true if there is anything to occlude.
   */
  private fun hasAnyOcclusionContent(): Boolean =
    keyboardOverlay?.hasAnyOcclusionContent() ?: false

  /**
   * instance and instanceLock are for callers that share one controller; nothing in this class
   * reads or sets them.
   */
  companion object {
    @Volatile
    @JvmField
    var instance: OcclusionController? = null

    @JvmField
    val instanceLock = ReentrantLock()

    /**
     * Calculates the cache size based on device memory and screen dimensions.
     *
     * The result is the smaller of three full-screen ARGB_8888 frames and 5% of the
     * available memory, the latter capped at 100 MB.
     *
     * @param context Android context to access system memory information
     * @return Cache size in bytes, calculated as minimum of constraints
     */
    @JvmStatic
    fun calculateCacheSize(context: Context): Long {
      // Get system memory information to understand available resources
      val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
      val memoryInfo = ActivityManager.MemoryInfo()
      activityManager.getMemoryInfo(memoryInfo)

      // Get current screen dimensions to calculate physical screen memory requirements
      val displayMetrics = context.resources.displayMetrics
      val currentScreenSizeBytes =
        (displayMetrics.widthPixels * displayMetrics.heightPixels * 4) // ARGB_8888: 4 bytes per pixel

      // Maximum useful cache: 3x the size needed to hold every pixel in the screen
      val maxScreenBasedCacheSize = currentScreenSizeBytes * 3L

      // Suggested maximum in MB: 5% of available memory, at most 100 MB
      val minMemoryCacheSize = 20 // Use 5% of available memory
      // Integer division floors each step and the result is in MB: 1 GB free gives 1024 / 20 = 51,
      // 3 GB gives 153, which is capped to 100, and under 20 MB free gives 0.
      val suggestedMaximumBytes = minOf(100L, (memoryInfo.availMem / (1024 * 1024)) / minMemoryCacheSize)

      // Example: a 1080×2400 screen needs 10,368,000 bytes per frame and 31,104,000 for three
      // frames; with 3 GB free this limit is 104,857,600, so the result is 31,104,000.
      val maxScreenSizeMb = suggestedMaximumBytes * 1024 * 1024

      // Take the minimum of both constraints to ensure we don't exceed any limit
      return minOf(
        maxScreenBasedCacheSize,
        maxScreenSizeMb
      )
    }
  }
}
