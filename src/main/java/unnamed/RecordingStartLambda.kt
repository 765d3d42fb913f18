/*
 * Bundles eight coroutine bodies into one suspend-lambda class, and the integer caseId picks which
 * body runs. Each instance carries up to four untyped captured values in first through fourth, and
 * each branch casts them to the types it expects. A coroutine builder calls invoke, which calls
 * create to make a fresh instance bound to the new continuation, then runs invokeSuspend on it
 * with Unit. None of the branches calls a suspending function directly, so each one runs straight
 * through and returns Unit or a computed value. The last branch resets and starts the recorder for
 * a session, once a timing anchor has been matched to it.
 */
package unnamed

import android.app.Activity
import android.content.BroadcastReceiver
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.os.Debug
import android.view.Surface
import android.view.ViewGroup
import com.uxcam.screenaction.log.Verbose
import com.uxcam.screenshot.model.UXCamBlur
import java.io.File
import java.util.HashMap
import java.util.Timer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * The four captured values have no fixed meaning, because each caseId branch reads them as
 * different types. caseId must be the same in create and invokeSuspend, or the casts fail at run
 * time. first is a var only because case 0 stores the coroutine scope there after construction.
 */
class RecordingStartLambda(
    var first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    completion: Continuation<Any?>?,
    val caseId: Int,
) : SuspendLambdaBase(2, completion),
    Function2<CoroutineScope, Continuation<Any?>, Any?> {

    /**
     * Builds a case-0 instance with first left null, because the scope is not known until create
     * receives the coroutine's receiver.
     */
    constructor(
        recorderHost: RecorderHost,
        target: CaptureTarget,
        anchorHolder: AnchorHolder,
        completion: Continuation<Any?>?,
    ) : this(null, recorderHost, target, anchorHolder, completion, 0)

    /**
     * Branches on caseId and ignores result. Every case returns on its own path, so no state is
     * kept between calls.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (caseId) {
            0 -> {
                val scope = first as CoroutineScope
                // UNDISPATCHED runs each child in the caller's thread until its first suspension,
                // so both start in launch order before this body returns.
                val start = CoroutineStart.UNDISPATCHED
                val recorderHost = second as RecorderHost
                val target = third as CaptureTarget
                scope.launch(
                    start = start,
                    block = SessionBootstrap(recorderHost, target, null, 0) as suspend CoroutineScope.() -> Unit
                )
                val anchorHolder = fourth as AnchorHolder
                // Both children share the same recorderHost, and launching them in the same scope
                // ties their lifetimes to that scope.
                scope.launch(
                    start = start,
                    block = AnchorSyncTask(recorderHost, anchorHolder, null, 19) as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }

            1 -> {
                // The pending result may be null, and then nothing is finished.
                val sendAsyncCompat = fourth as BroadcastReceiver.PendingResult?
                try {
                    AnalyticsLogger.handle(
                        AnalyticsLogger.scopeOf(LibEntryPoint.dispatcher),
                        first as String,
                        second as String,
                        third as String
                    )
                } finally {
                    // Finishing in finally completes the broadcast even when handle throws, so the
                    // receiver's async work is always released.
                    sendAsyncCompat?.finish()
                }
                return Unit
            }

            2 -> {
                val processor = first as BlurOcclusionProcessor
                val blur = second as UXCamBlur
                val radius = blur.blurRadius.toFloat()
                val activity = third as Activity
                // The blur radius is stored in dp and converted to pixels for this activity before
                // blurring.
                val scaledRadius = BlurOcclusionProcessor.dpToPx(activity, radius)
                processor.blurrer.blur(
                    activity,
                    fourth as Bitmap,
                    scaledRadius,
                    processor.occlusionConfig,
                )
                blur.blurRadius
                return Unit
            }

            3 -> {
                val captureContext = fourth as CaptureContext
                val overlay = second as OverlayInfo
                // Builds the capture description for one window. Block-list tracking only runs
                // when the window's view is a ViewGroup and the factory returns an entry.
                val view = (first as WindowInfo).view
                val viewGroup = view as? ViewGroup
                if (viewGroup != null) {
                    val entry = BlockLists.blockListFactory(captureContext)
                    if (entry != null) {
                        val tracker = entry.tracker
                        tracker.register(viewGroup)
                        val match = tracker.find(viewGroup)
                        // Records how many matches the tracker found for this view group, or 0
                        // when find returns null.
                        CaptureMetrics.record(if (match != null) match.count else 0)
                    }
                }
                var surface: Surface? = overlay.surface
                val source: CaptureSource?
                if (Build.VERSION.SDK_INT >= 34 && view.isAttachedToWindow) {
                    source = ViewCaptureSource(view)
                } else if (surface != null) {
                    if (!surface.isValid) {
                        surface = null
                    }
                    // An invalid surface was cleared above, so it yields a null source rather than
                    // one that cannot be drawn from.
                    source = if (surface != null) SurfaceCaptureSource(surface) else null
                } else {
                    source = null
                }
                // view-based capture uses the view's bounds in its window, surface capture the overlay's bounds
                val rect: Rect
                // For example, a view at window location (10, 40) that is 100 by 200 gives
                // Rect(10, 40, 110, 240).
                if (source is ViewCaptureSource) {
                    val location = IntArray(2)
                    view.getLocationInWindow(location)
                    val left = location[0]
                    val top = location[1]
                    val right = view.width + left
                    val bottom = view.height + location[1]
                    rect = Rect(left, top, right, bottom)
                } else {
                    rect = overlay.bounds
                }
                var occlusions: OcclusionSnapshot? = null
                // Occlusions are only looked up when there is something to capture. They are taken
                // only from an OcclusionRepositoryImpl, keyed by the overlay token.
                if (source != null) {
                    try {
                        val repository = captureContext.occlusionRepository
                        val repositoryImpl = repository as? OcclusionRepositoryImpl
                        if (repositoryImpl != null) {
                            occlusions = repositoryImpl.snapshot(captureContext, overlay.token)
                        }
                    } catch (e: Throwable) {
                        // capture proceeds without occlusions on failure
                    }
                }
                // The result carries the chosen source, which may be null, along with the rect,
                // the view's size and any occlusions.
                return AssetFileDescriptorImpl(source, rect, view.width, view.height, occlusions)
            }

            4 -> {
                val capturer = first as OverlayCapturer
                // The overlay list is read through the ObjectRef at run time, so it sees whatever
                // list the holder points to when this body executes.
                val overlays = (second as Ref.ObjectRef<*>).element as List<*>
                val bitmap = third as Bitmap
                // The Canvas wraps the bitmap, so the overlays are drawn onto that bitmap at the
                // given size and offset.
                val canvas = Canvas(bitmap)
                val bounds = fourth as BaseWindowBounds
                capturer.drawOverlays(
                    overlays,
                    bitmap,
                    canvas,
                    bounds.width,
                    bounds.height,
                    bounds.offsetX,
                    bounds.offsetY
                )
                return Unit
            }

            5 -> {
                // Converts the spec into a request and returns capture's result unchanged as this
                // body's value.
                return (first as OverlayCapturer).capture(
                    CaptureRequests.toRequest(second as CaptureSpec),
                    third as CaptureOptions,
                    fourth as Function2<*, *, *>
                )
            }

            6 -> {
                val state = second as BooleanState
                val floatValue = (state.value as Number).toFloat()
                val previous = third as ParcelableMutableFloatState
                // Acts as a dead band: changes smaller than 0.02 from the last accepted value are
                // ignored, and previous is left unchanged.
                val difference = abs(floatValue - previous.floatValue)
                if (difference >= 0.02f) {
                    val smoothed = fourth as ParcelableMutableFloatState
                    // Exponential smoothing with 70% old and 30% new. With smoothed at 0.40,
                    // previous at 0.50 and a new value of 0.53, the difference is 0.03, so
                    // smoothed becomes 0.439 and previous becomes 0.53. A new value of 0.51 would
                    // change nothing.
                    smoothed.floatValue = smoothed.floatValue * 0.7f + 0.3f * floatValue
                    previous.floatValue = floatValue
                }
                return Unit
            }

            else -> {
                // The session state is read before the anchor check, so the runtime must already
                // exist here even when the anchor is rejected.
                val sessionState = AppRuntimeHolder.getRuntime().sessionState.value as SessionState
                val sessionContext = second as SessionContext
                val anchor = fourth as RecordingAnchor
                // An anchor from another session is only logged, and only when verbose and debug
                // logging are both on. Nothing is started in that case.
                if (anchor.sessionId != sessionContext.sessionId) {
                    val tag = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.logInternal(
                                "[RECORDING_SESSION_START] Anchor sessionId mismatch: anchor=${anchor.sessionId}, context=${sessionContext.sessionId}",
                                Verbose.LogLevel.ERROR,
                                tag
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    val tag = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            val s = "[RECORDING_SESSION_START] local=${sessionContext.sessionId} anchorNs=${anchor.anchorNs} anchorRealtimeMs=${anchor.anchorRealtimeMs}"
                            Verbose.logInternal(s, Verbose.LogLevel.DEBUG, tag)
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }
                    }
                    val recorder = sessionState.recorder
                    val screenRecordingTag = Verbose.LogTag.SCREEN_RECORDING
                    Verbose.debugD(ServiceLambda(9, sessionContext, anchor), screenRecordingTag)
                    recorder.sessionContext = sessionContext
                    // A session with a pending upload is queued on the upload executor before
                    // recording starts. Either way, the chosen path is logged.
                    if (sessionContext.uploadPending) {
                        val uploadManager = UploadManager.getInstance()
                        val sessionId = sessionContext.sessionId
                        val directory = sessionContext.directory
                        uploadManager.executor.execute(UploadSessionTask(6, uploadManager, sessionId, directory))
                        Verbose.debugD(SessionLogMessage(sessionContext, 0), screenRecordingTag)
                    } else {
                        Verbose.debugD(SessionLogMessage(sessionContext, 1), screenRecordingTag)
                    }
                    try {
                        val startOptions = sessionContext.startOptions
                        // Clears the stop flags and the ready value left by any earlier run. A
                        // one-count latch is created only when the start must wait for readiness,
                        // and otherwise it is set to null.
                        recorder.stopRequested = false
                        recorder.stopped = false
                        recorder.readyValue = null
                        recorder.startLatch = if (startOptions.waitForReady) CountDownLatch(1) else null
                        val anchorRealtimeMs = anchor.anchorRealtimeMs
                        val anchorNs = anchor.anchorNs
                        try {
                            val runtime = AppRuntimeHolder.getRuntime()
                            // lazily create the shared epoch anchor under the runtime's lock
                            var epochAnchor = runtime.epochAnchor
                            // Double-checked creation: the second read under the lock stops two
                            // threads from each installing their own EpochAnchor.
                            if (epochAnchor == null) {
                                val lock = runtime.epochAnchorLock
                                lock.lock()
                                try {
                                    epochAnchor = runtime.epochAnchor
                                    if (epochAnchor == null) {
                                        epochAnchor = EpochAnchor(9)
                                        runtime.epochAnchor = epochAnchor
                                    }
                                } finally {
                                    lock.unlock()
                                }
                            }
                            (epochAnchor!!.generation as AtomicLong).incrementAndGet()
                            (epochAnchor.latest as AtomicReference<Any?>).set(anchorNs)
                        } catch (e3: Exception) {
                            // A failure with the epoch anchor is reported as an EXCEPTION event
                            // with its site and message, and then logged. Recording setup still
                            // continues.
                            val map = HashMap<String, String?>()
                            val event = "[ #event# ]".replace("#event#", "EXCEPTION")
                            map["site_of_error"] = "ServiceHandler::doStartUxcamServiceInternal()::sessionEpochAnchor"
                            map["reason"] = e3.message
                            EventReporter.report(event, map)
                            Verbose.debugE(ErrorLogMessage(7, e3), Verbose.LogTag.SCREEN_RECORDING)
                        }
                        try {
                            // The elapsed count falls back to 0 when there is no current lifecycle
                            // or counter. A failure to persist is only logged.
                            val elapsed = SessionLifecycle.current?.counter?.get() ?: 0L
                            AppRuntimeHolder.getRuntime().anchorStore().persist(
                                sessionContext.sessionId,
                                elapsed,
                                anchorRealtimeMs
                            )
                        } catch (e4: Exception) {
                            Verbose.debugE(ErrorLogMessage(8, e4), Verbose.LogTag.SCREEN_RECORDING)
                        }
                        recorder.prepare()
                        recorder.appContext = AppContextHolder.context
                        val recordingConfig = AppRuntimeHolder.getRuntime().recordingConfig
                        // A negative session index removes the stale data file, which is data.zip
                        // or data.txt depending on zipData.
                        if (recordingConfig.sessionIndex < 0) {
                            FileCleaner.remove(if (recordingConfig.zipData) "data.zip" else "data.txt")
                        }
                        val rootPath = recorder.getRootPath() ?: ""
                        val rootDir = File(PathResolver.resolve(rootPath))
                        // The resolved root directory is created, along with any parents, if it
                        // does not exist yet.
                        if (!rootDir.exists()) {
                            rootDir.mkdirs()
                        }
                        if (recordingConfig.timerEnabled) {
                            recorder.timer = Timer()
                            val timerTask = RecordingTimerTask(3, recorder)
                            // Runs the timer task right away and then every 1000 ms for as long as
                            // the timer lives.
                            recorder.timer.schedule(timerTask, 0L, 1000L)
                        }
                        val sessionInfo = AppRuntimeHolder.getRuntime().sessionInfo
                        if (startOptions.waitForReady) {
                            val requestQueue = SurveyIdsUtil.requestQueue()
                            val callback = CallbackAdapter(21, ServiceLambda(10, recorder, startOptions))
                            // deliver the current value now if ready, otherwise once it arrives
                            if (requestQueue.ready.get()) {
                                callback.invoke(requestQueue.currentValue.get())
                            } else {
                                requestQueue.addCallback(callback)
                            }
                        }
                        val metadata = AppContextHolder.loadPendingJson(recorder.appContext)
                        // Pending metadata replaces the session's metadata only when some was
                        // loaded. A null result keeps the existing value.
                        if (metadata != null) {
                            sessionInfo.metadata = metadata
                        }
                        val notDebugging = if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
                            false
                        } else {
                            true
                        }
                        val videoSettings = AppRuntimeHolder.getRuntime().videoSettings
                        // The encoder starts only when no debugger is attached or awaited, both
                        // video dimensions are positive, and no encoder exists yet.
                        if (notDebugging && videoSettings.width > 0 && videoSettings.height > 0 && recorder.encoder == null) {
                            recorder.startEncoder(videoSettings)
                        }
                        if (recordingConfig.writerEnabled) {
                            val writerDir = File(PathResolver.resolve(rootPath))
                            recorder.writer = RecordingWriter(writerDir)
                        }
                        val uploader = AppRuntimeHolder.getRuntime().sessionUploader.value as SessionUploader2
                        // When uploads are pending, any running upload job is cancelled before a
                        // new one is launched on the IO dispatcher. This keeps a single job in
                        // uploader.job.
                        if (uploader.pendingCount > 0) {
                            val job = uploader.job
                            if (job != null) {
                                job.cancel(null)
                            }
                            uploader.job = ScopeFactory.create(UploadDispatchers.io).launch(
                                block = UploadJob(uploader, rootPath, null, 29) as suspend CoroutineScope.() -> Unit
                            )
                        }
                    } catch (e6: Exception) {
                        // Any exception during setup logs an error and returns early. That skips
                        // the upload-manager task below.
                        Verbose.e(ServiceErrorMessage(25), Verbose.LogTag.DEFAULT)
                        return Unit
                    }
                    try {
                        val uploadManager = UploadManager.getInstance()
                        // Reached only after setup succeeds. Exceptions from scheduling this task
                        // are swallowed.
                        uploadManager.executor.execute(UploadManagerTask(uploadManager, 3))
                    } catch (e7: Exception) {
                    }
                }
                return Unit
            }
        }
    }

    override fun invoke(
        p1: CoroutineScope,
        p2: Continuation<Any?>
    ): Any? =
        (create(p1, p2) as RecordingStartLambda).invokeSuspend(Unit)

    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<*> =
        when (caseId) {
            // Case 0 is the only case that uses value. It stores the coroutine scope receiver in
            // first, where invokeSuspend reads it.
            0 -> {
                val lambda = RecordingStartLambda(
                    second as RecorderHost,
                    third as CaptureTarget,
                    fourth as AnchorHolder,
                    completion as Continuation<Any?>
                )
                lambda.first = value
                lambda
            }

            // Cases 1 to 6 copy the captured values and keep their id. They ignore value because
            // their bodies do not use a receiver.
            1 -> RecordingStartLambda(
                first,
                second,
                third,
                fourth,
                completion as Continuation<Any?>,
                1
            )

            2 -> RecordingStartLambda(
                first,
                second,
                third,
                fourth,
                completion as Continuation<Any?>,
                2
            )

            3 -> RecordingStartLambda(
                first,
                second,
                third,
                fourth,
                completion as Continuation<Any?>,
                3
            )

            4 -> RecordingStartLambda(
                first,
                second,
                third,
                fourth,
                completion as Continuation<Any?>,
                4
            )

            5 -> RecordingStartLambda(
                first,
                second,
                third,
                fourth,
                completion as Continuation<Any?>,
                5
            )

            // The else branch maps any other id to 7. invokeSuspend sends that id to its
            // session-start branch as well.
            6 -> RecordingStartLambda(
                first,
                second,
                third,
                fourth,
                completion as Continuation<Any?>,
                6
            )

            else -> RecordingStartLambda(
                first,
                second,
                third,
                fourth,
                completion as Continuation<Any?>,
                7
            )
        }
}
