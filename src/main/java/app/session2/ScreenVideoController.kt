/*
 * Runs one screen-recording session. start validates the context and claims the recording flag.
 * initializeRecording then builds an encoder configuration, a frame buffer and an encoder, and
 * launches a FrameScheduler that feeds buffered frames into that encoder. If encoder setup fails,
 * handleEncoderFailure switches the first two backends to JCodec and rebuilds the encoder and
 * scheduler on the same frame buffer and start time; otherwise it clears the recording flag and
 * reports the error. isRecording is the shared gate: start proceeds only from false and stop only
 * from true. Every controller reads the encoder defaults from one SharedState instance, which is
 * created once.
 */
package app.session2

import android.graphics.Rect
import android.util.Log
import app.activity.ActivityTracker
import app.bridge.dispatch.CaptureConfig
import app.bridge.dispatch.EncoderDefaults
import app.bridge.dispatch.EventRecorder
import app.bridge.dispatch.TaggedDispatcher
import app.bridge2.TaggedHolder
import app.capture.FrameCaptureStats
import app.display.DisplaySize
import app.handler.MultiActionHandler
import app.lifecycle.AppLifecycleSource
import app.log.ErrorSink
import app.tasks2.RecorderCallback
import app.upload.UploadRunner
import com.uxcam.internals.EncoderBackend
import com.uxcam.screenaction.log.Verbose
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.withLock
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Records the screen to video for a session. Frames are fed to one of several encoder
 * backends; when an encoder fails, recording falls back to the JCodec backend.
 */
class ScreenVideoController {
    val encoderFactory: EncoderFactory =
        EncoderFactory(0)

    // Shared encoder defaults, created once under a lock
    val sharedVideoFrameTracker: EncoderDefaults =
        SharedState.instance ?: SharedState.lock.withLock {
            // Double-checked: the unlocked read skips the lock once an instance exists, and this
            // second read under the lock stops two controllers built at the same time from each
            // creating and publishing their own EncoderDefaults.
            SharedState.instance ?: run {
                val captureConfig = CaptureConfig(23)
                EncoderDefaults(captureConfig, captureConfig.defaultBackend())
                    .also { SharedState.instance = it }
            }
        }
    /**
     * Cast from the shared defaults' target; a target of any other type makes construction throw
     * ClassCastException.
     */
    val sharedEncoderConfig: CaptureConfig =
        sharedVideoFrameTracker.target as CaptureConfig
    val actionHandler: MultiActionHandler =
        MultiActionHandler(22)
    /**
     * Passed to every encoder built here and used by handleEncoderFailure for its failure and
     * fallback counters, so the counts add up across fallbacks within this controller.
     */
    val videoRecordingTelemetry: DispatcherHolderType =
        DispatcherHolderType()
    var callback: RecorderCallback? = null

    /**
     * start moves it from false to true, stop from true to false, and handleEncoderFailure clears
     * it when no encoder could be started; a repeated start or stop finds the wrong value and does
     * nothing.
     */
    val isRecording: AtomicBoolean = AtomicBoolean(false)
    val isStopping: AtomicBoolean = AtomicBoolean(false)
    var isEncoding = false
    /**
     * Monotonic baseline in nanoseconds from the session tracker, or 0 without one; the first
     * scheduler and any fallback scheduler get the same value, so frame timing carries on across
     * an encoder swap.
     */
    var sessionStartTimeNs: Long = 0L
    /**
     * Set at the top of initializeRecording and replaced by the fallback backend; reading it
     * before initializeRecording has run throws UninitializedPropertyAccessException.
     */
    lateinit var encoderBackend: EncoderBackend
    /**
     * Either the shared-pipeline TaggedHolder or a standalone FrameCaptureStats; the same buffer
     * is kept when the encoder is replaced by a fallback.
     */
    var frameBuffer: UploadCallback? = null
    var encoder: RecorderSink? = null
    var frameSchedulerV2: FrameScheduler? = null
    /**
     * Null until initializeRecording builds it; every later step dereferences it with !!.
     */
    var encoderConfig: EncoderConfig? = null
    var currentLocalSessionId: String? = null
    var sessionContext: SessionContext? = null

    /**
     * An empty localSessionId is reported through the callback's ErrorSink without touching
     * isRecording. Otherwise only the call that flips isRecording from false to true stores the
     * context and callback and initializes; a call made while already recording returns silently.
     * Exceptions that initializeRecording throws outside its encoder step reset isRecording, so a
     * later start can try again.
     */
    fun start(
        context: SessionContext,
        recorderCallback: RecorderCallback,
    ) {
        // The cast runs before validation, so a listener that is not an ErrorSink throws here even
        // for an invalid context.
        val errorSink = recorderCallback.listener as ErrorSink
        // Validate SessionContext has local session ID set
        if (context.localSessionId.isEmpty()) {
            val error =
                IllegalArgumentException(
                    "SessionContext with valid localSessionId is required",
                )
            Verbose.debugE({ "Cannot start screen recording: ${error.message}" }, Verbose.LogTag.SCREEN_RECORDING)
            errorSink.onRecordingError(error)
            return
        }

        if (this.isRecording.compareAndSet(
                false,
                true,
            )
        ) {
            // Stored before initializeRecording, which reads sessionContext, and before any
            // encoder failure, which reports through callback.
            this.sessionContext = context
            this.currentLocalSessionId = context.localSessionId
            this.callback = recorderCallback

            Verbose.debugD(
                { "Starting screen recording for session ${context.localSessionId}" },
                Verbose.LogTag.SCREEN_RECORDING,
            )

            try {
                this.initializeRecording()
            } catch (e: Exception) {
                Verbose.debugE({ "Failed to initialize screen recording: ${e.message}" }, Verbose.LogTag.SCREEN_RECORDING)
                this.isRecording.set(false)
                errorSink.onRecordingError(e)
            }
        }
    }

    /**
     * Builds everything in a fixed order: backend, encoder configuration, video-file registration,
     * frame buffer, telemetry, then encoder and scheduler. Later steps read encoderConfig with !!,
     * so the configuration step must succeed first, and its exceptions propagate to start. Only
     * the final encoder and scheduler block is caught here, and it is routed to
     * handleEncoderFailure.
     */
    fun initializeRecording() {
        this.encoderBackend =
            sharedVideoFrameTracker.backend as EncoderBackend
        // Determine Local Session ID: SessionContext first,
        // then the locally stored ID, then the active session
        val localSessionId =
            this.sessionContext?.localSessionId
                ?: this.currentLocalSessionId
                ?: SessionTracker
                    .instance
                    ?.let { (it.state.value as SessionState).currentSessionId() }

        // Initialize Encoder Configuration
        val videoConfig =
            sessionContext?.videoConfig
        // Requires both a context and its videoConfig; when start drives this, sessionContext is
        // already set, so the branch depends on videoConfig alone.
        if (videoConfig != null && sessionContext != null) {
            // Video settings from SessionContext.videoConfig
            val outputFile =
                SessionEvent.videoFileFor(
                    localSessionId,
                )
            val configStore =
                ServiceRegistry
                    .instance
            val secureVideo =
                SessionEvent
                    .registry()
                    .settings.secureVideo
            val builder = EncoderConfig()
            builder.width = videoConfig.width
            builder.height = videoConfig.height
            builder.bitrate = videoConfig.bitrate
            // A fractional rate such as 29.97 truncates to 29, and anything that truncates below
            // 1, such as 0.5, becomes 1.
            builder.frameRate = videoConfig.frameRate.toInt().coerceAtLeast(1)
            builder.keyFrameInterval = videoConfig.keyFrameInterval
            builder.outputFile = outputFile
            builder.secureVideo = secureVideo
            // Checked after the builder is filled, so encoderConfig stays unset; the exception
            // propagates to start, which clears isRecording and reports it.
            if (builder.width <= 0 || builder.height <= 0) {
                throw IllegalArgumentException("Width and height must be positive")
            }
            this.encoderConfig = EncoderConfig(builder)

            Verbose.debugD(
                { "Encoder config from SessionContext: $encoderConfig" },
                Verbose.LogTag.SCREEN_RECORDING,
            )
        } else {
            // Fallback: derive the configuration from the display size and SDK settings
            val displaySize =
                DisplaySize.getInstance()
            val configStore =
                ServiceRegistry
                    .instance
            val videoQuality =
                SessionEvent
                    .registry()
                    .settings.videoQuality
            // The display singleton is re-measured for the configured video quality before its
            // width and height are read back below.
            displaySize.rotation = -1
            displaySize.measure(videoQuality, Rect())
            displaySize.needsUpdate = false

            var targetWidth = DisplaySize.getInstance().width
            var targetHeight = DisplaySize.getInstance().height

            // With no usable display size, the height comes from videoQuality (at least 1) and the
            // width from a 16:9 ratio: a quality of 720 gives 720 × 16 / 9 = 1280, and a quality
            // of 0 gives height 1 and width round(1.78) = 2, both then aligned.
            if (targetWidth <= 0 || targetHeight <= 0) {
                val rawHeight =
                    SessionEvent
                        .registry()
                        .settings.videoQuality
                        .coerceAtLeast(1)
                val rawWidth =
                    (rawHeight * 16f / 9f)
                        .roundToInt()
                        .coerceAtLeast(1)
                targetWidth =
                    ActivityTracker.alignDimension(
                        rawWidth,
                    )
                targetHeight =
                    ActivityTracker.alignDimension(
                        rawHeight,
                    )
            }

            // Every dimension passes through alignDimension before it reaches the encoder
            // configuration, including sizes measured from the display.
            val alignedWidth =
                ActivityTracker.alignDimension(
                    targetWidth,
                )
            val alignedHeight =
                ActivityTracker.alignDimension(
                    targetHeight,
                )

            val outputFile =
                SessionEvent.videoFileFor(
                    localSessionId,
                )
            // the encoder's settings from the SDK's settings (the setup role, moved out into ScreenVideoSetup)
            this.encoderConfig = ScreenVideoSetup.encoderConfig(alignedWidth, alignedHeight, outputFile, EventRecorder.videoSettings)
        }

        // Register the session's video file (not yet uploaded)
        val config = encoderConfig
        // The video file is registered only when a session id was resolved and an activity is
        // current; otherwise this step is skipped without error and recording continues.
        if (localSessionId != null && config != null) {
            if (ActivityTracker.getCurrentActivity() != null) {
                val recordedFile = config.outputFile
                var videoFile =
                    if (AnalyticsFlags.isEnabled("crash_safe_video")) {
                        SdkTelemetry.crashSafeFile(recordedFile)
                    } else {
                        null
                    }
                val backend: Int
                if (videoFile != null) {
                    backend = 1
                } else {
                    videoFile = recordedFile
                    backend = 2
                }

                SessionEvent.updateVideoInfo(
                    localSessionId,
                    sessionContext?.backendSessionId,
                    videoFile,
                    false,
                    backend,
                    config.secureVideo,
                )
            }
        }

        // Initialize FrameBuffer: use the shared bitmap pipeline when available,
        // otherwise a standalone buffer sized to the encoder configuration.
        val sharedFrameTracker =
            try {
                // Walks from the registry's batch sender through nested runner and lifecycle
                // wrappers to the pipeline context; any cast or lookup failure lands in the catch
                // and yields null, just as a missing bitmap config does.
                val registry =
                    SessionEvent
                        .registry()
                val tracker =
                    registry
                        .frameTracker()
                val batchSender =
                    registry
                        .batchSender()
                val batchUploader =
                    (
                        (batchSender.pipeline as UploadRunner).delegate as AppLifecycleSource
                    ).inner as UploadRunner
                val pipelineCtx =
                    (batchUploader.value as AtomicReference<*>).get() as PipelineContext?
                val bitmapConfig =
                    pipelineCtx?.bitmapConfig
                // markReady is called only when the shared pipeline will actually back the frame
                // buffer.
                if (bitmapConfig != null) {
                    batchSender.markReady()
                    TaggedHolder(
                        tracker,
                        this.videoRecordingTelemetry,
                        bitmapConfig,
                    )
                } else {
                    Verbose.debugW({ "Bitmap config unavailable, using standalone frame buffer" }, Verbose.LogTag.SCREEN_RECORDING)
                    null
                }
            } catch (e: Exception) {
                Verbose.debugE({ "Failed to set up shared frame buffer" }, Verbose.LogTag.SCREEN_RECORDING)
                null
            }

        // The standalone buffer is sized from encoderConfig, which must already be set at this
        // point.
        this.frameBuffer =
            sharedFrameTracker ?: FrameCaptureStats(
                this.encoderConfig!!.width,
                this.encoderConfig!!.height,
            )

        // ---- Telemetry: session start ----
        val sessionBackend = this.encoderBackend
        Log.d(
            "EncodingTelemetry",
            "recordSessionStart: backend=${sessionBackend.name}",
        )
        // Stamped with the backend in use when the session starts; handleEncoderFailure later
        // records fallbackBackend on the same holder and leaves this value unchanged.
        videoRecordingTelemetry.backend = sessionBackend
        videoRecordingTelemetry.currentSessionStartTimeMs =
            System.currentTimeMillis()
        SdkTelemetry.logInfo(
            "[ #event# ]".replace("#event#", "Encoding Session Started"),
            hashMapOf(
                "site_of_error" to "EncodingTelemetry::recordSessionStart()",
                "backend" to sessionBackend.name,
            ),
        )

        // ---- Telemetry: video recording started dispatch ----
        val recordingStarted = TaggedDispatcher(26)
        // The title is a template whose #event# placeholder is filled in, the same pattern the
        // SdkTelemetry events use.
        recordingStarted.title = (recordingStarted.title as String).replace("#event#", "Video Recording Started")
        recordingStarted.putEntry("site_of_error", "ScreenVideoController::initializeRecording()")
        recordingStarted.putEntry("backend", this.encoderBackend.name)
        recordingStarted.putEntry("width", encoderConfig!!.width.toString())
        recordingStarted.putEntry("height", encoderConfig!!.height.toString())
        recordingStarted.putEntry("frame_rate", encoderConfig!!.frameRate.toString())
        recordingStarted.putEntry("bitrate", encoderConfig!!.bitrate.toString())
        recordingStarted.flushByType(1)

        // Session start baseline passed to the frame scheduler
        sessionStartTimeNs = SessionTracker.instance?.timing?.monotonicNs ?: 0L

        // Everything in this block, including a non-positive frame rate, is handled as an encoder
        // failure and may trigger the JCodec fallback instead of propagating to start.
        try {
            // Create and initialize the selected encoder
            val backend = this.encoderBackend
            // The backend is chosen by enum ordinal: 0 builds MediaCodecEncoder, 1
            // MediaCodecGlEncoder and 2 JCodecEncoder; any other ordinal throws into the catch.
            val newEncoder: RecorderSink =
                when (backend.ordinal) {
                    0 -> MediaCodecEncoder(this.encoderConfig!!, this.frameBuffer, this.videoRecordingTelemetry)
                    1 -> MediaCodecGlEncoder(this.encoderConfig!!, this.frameBuffer, this.videoRecordingTelemetry)
                    2 -> JCodecEncoder(this.encoderConfig!!, this.frameBuffer, this.videoRecordingTelemetry)
                    else -> throw IllegalArgumentException("Unknown encoder backend: $backend")
                }
            this.encoder = newEncoder
            // The encoder reports events to a handler that wraps this controller; the handler is
            // registered before flush, and isEncoding is set only after flush returns.
            newEncoder.onEvent(
                MultiActionHandler(
                    this,
                ),
            )
            this.encoder!!.flush()
            isEncoding = true

            // Initialize FrameScheduler to feed frames to encoder
            val scheduler =
                FrameScheduler(
                    this.frameBuffer!!,
                    this.encoder!!,
                    this.encoderConfig!!.frameRate,
                    this.sessionStartTimeNs,
                )
            this.frameSchedulerV2 = scheduler
            if (scheduler.frameRate <= 0) {
                throw IllegalArgumentException("Frame rate must be positive")
            }
            // feedFrames is launched in the scheduler's own scope only if its running flag was
            // still false, so one scheduler never starts two feeding jobs.
            if (scheduler.isRunning.compareAndSet(false, true)) {
                scheduler.job = scheduler.scope.launch { scheduler.feedFrames() }
            }

            Verbose.debugD(
                { "Screen recording started with backend ${encoderBackend.name}" },
                Verbose.LogTag.SCREEN_RECORDING,
            )
        } catch (e: Exception) {
            this.handleEncoderFailure(
                e,
            )
        }
    }

    /**
     * Each call increments failureCount and logs it. For the first two backend ordinals it
     * releases the old encoder, switches encoderBackend to JCODEC, builds a new encoder and
     * scheduler over the same frame buffer, and returns with isRecording still true. For any other
     * backend, or if the fallback itself throws, it reports the last error, clears isRecording,
     * records a failed session and notifies the callback's ErrorSink. The fallback is tried once
     * per call; a failed fallback does not call this method again.
     */
    fun handleEncoderFailure(cause: Exception) {
        val failedBackend = encoderBackend
        val errorMessage = cause.message
        val telemetry = videoRecordingTelemetry

        telemetry.failureCount.incrementAndGet()
        Log.d(
            "EncodingTelemetry",
            "recordEncodingFailure: backend=" + failedBackend.name + ", reason=" + errorMessage +
                ", totalFailures=" + telemetry.failureCount.get(),
        )
        SdkTelemetry.logError(
            "[ #event# ]".replace("#event#", "Encoding Failure"),
            hashMapOf(
                "site_of_error" to "EncodingTelemetry::recordEncodingFailure()",
                "failed_backend" to failedBackend.name,
                "reason" to errorMessage,
                "total_failures" to telemetry.failureCount.get().toString(),
            ),
        )

        // Try fallback through the backend chain: the first two backends fall back to JCodec
        val fallbackBackend =
            when (this.encoderBackend.ordinal) {
                // A session already on any other backend, JCodec included, gets no fallback and
                // goes straight to error reporting.
                0, 1 -> EncoderBackend.JCODEC
                else -> null
            }

        // Starts as the original cause and is replaced by the fallback's exception if that also
        // fails, so the callback receives the most recent error.
        var lastError: Exception = cause
        if (fallbackBackend != null) {
            val previousBackend = encoderBackend
            // fallbackCount is incremented before the fallback is attempted, so it counts
            // attempts, including ones that then fail.
            telemetry.fallbackBackend = fallbackBackend
            telemetry.fallbackCount.incrementAndGet()
            Log.d(
                "EncodingTelemetry",
                "recordFallbackActivated: from=" + previousBackend.name + ", to=" + fallbackBackend.name +
                    ", totalFallbacks=" + telemetry.fallbackCount.get(),
            )
            SdkTelemetry.logWarning(
                "[ #event# ]".replace("#event#", "Fallback Encoder Activated"),
                hashMapOf(
                    "site_of_error" to "EncodingTelemetry::recordFallbackActivated()",
                    "from_backend" to previousBackend.name,
                    "to_backend" to fallbackBackend.name,
                    "total_fallbacks" to telemetry.fallbackCount.get().toString(),
                ),
            )

            SdkTelemetry.logWarning(
                "[ #event# ]".replace("#event#", "Encoder Failed - Attempting Fallback"),
                hashMapOf(
                    "site_of_error" to "ScreenVideoController::handleEncoderFailure()",
                    "failed_backend" to this.encoderBackend.name,
                    "fallback_backend" to fallbackBackend.name,
                    "error" to cause.message,
                ),
            )

            try {
                // Clean up failed encoder
                if (this.encoder != null) {
                    try {
                        this.encoder!!.stop()
                    } catch (e: Exception) {
                        Verbose.debugW(
                            { "Failed to stop encoder" },
                            Verbose.LogTag.SCREEN_RECORDING,
                        )
                    }
                    try {
                        this.encoder!!.start()
                    } catch (e: Exception) {
                        Verbose.debugW(
                            { "Failed to clean up encoder" },
                            Verbose.LogTag.SCREEN_RECORDING,
                        )
                    }
                    this.encoder = null
                }

                // Clear any pending interrupt before creating the fallback encoder
                if (Thread.interrupted()) {
                    // Reached only when an interrupt was pending; Thread.interrupted() has already
                    // cleared it by this point.
                    SdkTelemetry.logWarning(
                        "[ #event# ]".replace("#event#", "Cleared Thread Interrupt Before Fallback"),
                        hashMapOf(
                            "site_of_error" to "ScreenVideoController::handleEncoderFailure()",
                            "previous_backend" to this.encoderBackend.name,
                            "fallback_backend" to fallbackBackend.name,
                        ),
                    )
                }

                // Update backend and create new encoder
                this.encoderBackend = fallbackBackend
                // encoderBackend was switched just before this, so if building the new encoder
                // fails, it already names the fallback.
                val newEncoder: RecorderSink =
                    when (fallbackBackend.ordinal) {
                        0 -> MediaCodecEncoder(this.encoderConfig!!, this.frameBuffer, telemetry)
                        1 -> MediaCodecGlEncoder(this.encoderConfig!!, this.frameBuffer, telemetry)
                        2 -> JCodecEncoder(this.encoderConfig!!, this.frameBuffer, telemetry)
                        else -> throw IllegalArgumentException("Unknown encoder backend: $fallbackBackend")
                    }
                this.encoder = newEncoder
                newEncoder.onEvent(
                    MultiActionHandler(
                        this,
                    ),
                )
                this.encoder!!.flush()
                this.isEncoding = true

                // Reconnect the existing frame buffer to the new encoder
                val previousScheduler = this.frameSchedulerV2
                // The old scheduler is stopped before its replacement is created, and any
                // exception from stopping is ignored so it cannot abort the fallback.
                if (previousScheduler != null) {
                    try {
                        previousScheduler.stop()
                    } catch (e: Exception) {
                    }
                }
                // The replacement reuses the existing frame buffer and sessionStartTimeNs, so
                // frames keep coming from the same source with the same time baseline.
                val scheduler =
                    FrameScheduler(
                        this.frameBuffer!!,
                        this.encoder!!,
                        this.encoderConfig!!.frameRate,
                        this.sessionStartTimeNs,
                    )
                this.frameSchedulerV2 = scheduler
                // A non-positive rate here is caught below as a fallback failure and ends the
                // session.
                if (scheduler.frameRate <= 0) {
                    throw IllegalArgumentException("Frame rate must be positive")
                }
                if (scheduler.isRunning.compareAndSet(false, true)) {
                    scheduler.job = scheduler.scope.launch { scheduler.feedFrames() }
                }

                // Fallback succeeded
                return
            } catch (fallbackError: Exception) {
                lastError = fallbackError
                Verbose.debugE(
                    { "Fallback encoder failed: ${fallbackError.message}" },
                    Verbose.LogTag.SCREEN_RECORDING,
                )

                // Continue to error reporting below
            }
        }

        // No fallback available or fallback failed - report error
        val batchTracker = TaggedDispatcher(26)
        // Reached when no fallback exists or the fallback threw; the error event carries the last
        // error's message.
        batchTracker.markError("ScreenVideoController::handleEncoderFailure()")
        batchTracker.putEntry("reason", "All encoders failed")
        batchTracker.putEntry("last_error", lastError.message)
        batchTracker.flushByType(2)

        // Cleared so a later start can begin a new session and a stop call for this one does
        // nothing.
        isRecording.set(false)

        // Record failed session
        telemetry.recordSessionComplete(0L, false)

        // If no callback is set, the failure is only logged and recorded in telemetry.
        callback?.let { (it.listener as ErrorSink).onRecordingError(lastError) }
    }

    /**
     * Only the call that flips isRecording from true to false acts; every other call returns at
     * once. The scheduler is stopped before the encoder. A seekPosition of 0 or more drains the
     * scheduler up to that position, blocking the caller on the Default dispatcher, and then calls
     * seek on the encoder; a negative value such as -1 stops both plainly. Exceptions go to the
     * callback's ErrorSink, and isEncoding is cleared in every case.
     */
    fun stop(seekPosition: Long) {
        if (this.isRecording.compareAndSet(true, false)) {
            try {
                // Stop feeder first so no more frames are queued
                val scheduler = this.frameSchedulerV2
                if (scheduler != null) {
                    if (seekPosition >= 0L) {
                        // Stop the feeder at the given position
                        runBlocking(Dispatchers.Default) { scheduler.drainUntil(seekPosition) }
                    } else {
                        // Normal stop
                        scheduler.stop()
                    }
                }

                // Then stop the encoder
                if (this.encoder != null) {
                    if (seekPosition >= 0L) {
                        this.encoder!!.seek(seekPosition)
                    } else {
                        this.encoder!!.stop()
                    }
                }
            } catch (e: Exception) {
                Verbose.debugE({ "Failed to stop screen recording: ${e.message}" }, Verbose.LogTag.SCREEN_RECORDING)
                callback?.let { (it.listener as ErrorSink).onRecordingError(e) }
            } finally {
                isEncoding = false
            }
        }
    }
}
