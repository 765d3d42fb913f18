/*
 * Drives a screen-video recording. startRecording stores the session and queues work on the state
 * machine. initializeRecording2 builds an encoder configuration, a recorder and an encoder,
 * retrying with a fallback backend while the state machine stays in state 2; on success it
 * installs a FrameWriter and moves the machine to state 3. stopRecording stops or drains the
 * writer and flushes the encoder. The stopped flag and errorResult together let only the first
 * finishing path record and report a result.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Log;

import com.uxcam.screenaction.log.Verbose;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

public final class ScreenVideoController {
    /**
     * Set by createRecorder only when a capture session is found, and read by onEncodingFailed to
     * collect missed-capture counts.
     */
    public CaptureSession captureSession;

    public SessionContext sessionContext;
    /**
     * Stored under lock together with sessionContext by the first accepted startRecording call.
     */
    public ResultHolder startCallback;
    /**
     * Flips from false to true once; whichever of stopRecording, onEncodingFailed or
     * onPrepareFailed flips it first performs the finishing work.
     */
    public final AtomicBoolean stopped;
    /**
     * Guards sessionContext with startCallback, and errorResult.
     */
    public final Object lock;
    /**
     * Written by initializeRecording2 under the state machine's lock and read by stopRecording
     * without that lock.
     */
    public volatile FrameWriter frameWriter;
    public FrameEncoder encoder;
    public FrameRecorder recorder;
    public final BackendSelector backendSelector;
    public com.uxcam.internals.EncoderBackend encoderBackend;
    public EncoderConfig encoderConfig;
    public long captureTimestamp;
    /**
     * Holds the first result passed to completeRecording; later results are dropped.
     */
    public ResultHolder errorResult;
    public final StateMachine stateMachine;
    public final EncodingTelemetry telemetry;
    public final FrameTimer2 frameTimer;
    /**
     * If already true when a writer is installed, the writer's stopped flag is set before its
     * coroutine is launched.
     */
    public final AtomicBoolean boostEnabled;
    /**
     * One store shared by every controller, supplying the backend selector and the starting
     * backend.
     */
    public final BandStore sharedState;
    public final ExecutorHolder executorHolder;

    public ScreenVideoController() {
        ExecutorHolder holder = new ExecutorHolder(28);

        // The shared store is created once, under its lock.
        BandStore store = BandStoreProvider.instance;
        // Checked once without the lock to skip locking when the store exists, then again under
        // the lock so two constructors racing here build only one store.
        if (store == null) {
            ReentrantLock storeLock = BandStoreProvider.lock;
            storeLock.lock();
            try {
                store = BandStoreProvider.instance;
                if (store == null) {
                    BackendSelector selector = new BackendSelector();
                    com.uxcam.internals.EncoderBackend backend = selector.getSelectedBackend();
                    // Every controller later reads this selector (constructor) and this backend
                    // (initializeRecording2) from the store.
                    store = BandStoreProvider.instance = new BandStore(selector, backend, false, 25);
                }
            } finally {
                storeLock.unlock();
            }
        }

        FrameTimer2 timer = new FrameTimer2(23);
        EncodingTelemetry encodingTelemetry = new EncodingTelemetry();
        this.stateMachine = new StateMachine(new FrameTimer2(27, this));
        this.stopped = new AtomicBoolean(false);
        this.lock = new Object();
        this.boostEnabled = new AtomicBoolean(false);
        captureTimestamp = 0L;
        this.executorHolder = holder;
        this.sharedState = store;
        this.backendSelector = (BackendSelector) this.sharedState.selector;
        this.frameTimer = timer;
        this.telemetry = encodingTelemetry;
    }

    public final void startRecording(SessionContext context, ResultHolder holder) {
        // An empty id is reported through the holder as an IllegalArgumentException, using its
        // first element as the handle and its second as the state holder, and no state is changed.
        if (context.localSessionId.isEmpty()) {
            RecordingStateHolder stateHolder;
            IllegalArgumentException error = new IllegalArgumentException("SessionContext with valid localSessionId is required");

            stateHolder = (RecordingStateHolder) holder.second;
            stateHolder.reportFailure((SessionHandle) holder.first, error);
            return;
        }

        // Only the first call stores the context and callback; any later call while sessionContext
        // is set returns silently and queues nothing.
        synchronized (lock) {
            if (this.sessionContext != null) {
                return;
            }

            this.sessionContext = context;
            this.startCallback = holder;
        }

        // Tasks are queued only after sessionContext is stored, because initializeRecording2
        // dereferences it without a null check.
        this.stateMachine.post(new TaskRunnable(24, this));

        StateMachine stateMachine = this.stateMachine;
        io.sentry.android.replay.util.e task = new io.sentry.android.replay.util.e(4, this, context);

        stateMachine.getClass();

        stateMachine.schedule(new io.sentry.android.replay.util.e(2, stateMachine, task));
    }

    public final void stopRecording(long timestampNs, InterruptFlag cancellationChecker) {
        try {
            FrameWriter writer;
            // A non-negative timestamp stops the writer through a timed task, while a negative
            // one, e.g. -1, drains it instead. Both are run with runBlocking and the given
            // cancellationChecker.
            if (this.frameWriter != null) {
                writer = this.frameWriter;

                if (timestampNs >= 0L) {
                    writer.getClass();

                    writer.runBlocking(cancellationChecker, new TimedTask(writer, timestampNs, null));
                } else {
                    writer.getClass();

                    writer.runBlocking(cancellationChecker, new DrainTask(writer, null, 11));
                }
            }

            // With an encoder present, the method only flushes it (at the timestamp, or fully when
            // negative) and returns without calling completeRecording.
            FrameEncoder currentEncoder = this.encoder;
            if (currentEncoder != null) {
                if (timestampNs >= 0L) {
                    currentEncoder.flushAt(timestampNs);
                } else {
                    currentEncoder.flush();
                }

                return;
            }

            // With no encoder, the first caller to flip stopped completes with neither file nor
            // error.
            if (this.stopped.compareAndSet(false, true)) {
                this.completeRecording(null, null);
            }
        } catch (Exception e) {
            Verbose.debugE(new ErrorLogMessage2(11, e), Verbose.LogTag.SCREEN_RECORDING);

            if (this.stopped.compareAndSet(false, true)) {
                this.completeRecording(null, e);
            }
        }
    }

    public final void initializeRecording2() {
        // The backend is re-read from the shared store on each call; the loop below may swap it
        // for a fallback.
        this.encoderBackend = (com.uxcam.internals.EncoderBackend) this.sharedState.backend;
        SessionContext session = this.sessionContext;
        String sessionId = session.localSessionId;
        CameraConfig cameraConfig = session.cameraConfig;

        // Session camera settings take priority; otherwise size and rate are derived from the
        // screen and cached settings.
        if (cameraConfig != null) {
            File outputFile = SessionFiles.fileFor(sessionId);
            AppRuntime runtime = AppRuntime.INSTANCE;
            boolean video = CacheRegistryProvider.current().settings.videoEnabled;
            EncoderConfig encoderConfiguration = new EncoderConfig();
            encoderConfiguration.width = cameraConfig.width;
            encoderConfiguration.height = cameraConfig.height;
            encoderConfiguration.bitrate = cameraConfig.bitrate;
            // The frame rate is cast to int and clamped to at least 1, so anything that casts to 0
            // or below becomes 1.
            int fps = (int) (cameraConfig.frameRate);
            encoderConfiguration.frameRate = fps < 1 ? 1 : fps;
            encoderConfiguration.iFrameInterval = cameraConfig.iFrameInterval;
            encoderConfiguration.outputFile = outputFile;
            encoderConfiguration.videoEnabled = video;
            // An invalid size returns before recovery info, recorder or encoder are set up, so
            // nothing starts.
            if (encoderConfiguration.width <= 0 || encoderConfiguration.height <= 0) {
                Logger5.error("Width and height must be positive");
                return;
            }

            this.encoderConfig = new EncoderConfig(encoderConfiguration);
            Verbose.debugD(new ScreenActionTask(1, this), Verbose.LogTag.SCREEN_RECORDING);
        } else {
            BackendSelector selector = this.backendSelector;
            ScreenBounds screenBounds = ScreenBounds.current();
            AppRuntime runtime = AppRuntime.INSTANCE;
            int maxDim = CacheRegistryProvider.current().settings.targetWidth;
            screenBounds.orientation = -1;
            Rect rect = new Rect();
            screenBounds.configure(maxDim, rect);
            screenBounds.locked = false;
            ScreenBounds screenBounds1 = ScreenBounds.current();
            int screenWidth = screenBounds1.width;
            ScreenBounds screenBounds2 = ScreenBounds.current();
            int screenHeight = screenBounds2.height;
            // Fallback height is width times 16/9: target width 360 gives round(640.0) = 640;
            // target width 0 gives width 1 and height round(1.78) = 2.
            if (screenWidth <= 0 || screenHeight <= 0) {
                int fallbackWidth = Math.max(1, CacheRegistryProvider.current().settings.targetWidth);
                int fallbackHeight = Math.max(1, Math.round(fallbackWidth * 16.0F / 9.0F));
                screenWidth = FileUtils.toEvenDimension(fallbackWidth);
                screenHeight = FileUtils.toEvenDimension(fallbackHeight);
            }
            int evenWidth = FileUtils.toEvenDimension(screenWidth);
            int evenHeight = FileUtils.toEvenDimension(screenHeight);
            int frameRate;
            // Rate is 1000 divided by the interval: 40 ms gives 25, 100 ms gives 10, 3000 ms
            // rounds 0.33 to 0 and is clamped to 1.
            if (CacheRegistryProvider.current().settings.frameIntervalMs > 0) {
                frameRate = Math.max(1, Math.round(1000.0F / CacheRegistryProvider.current().settings.frameIntervalMs));
            } else {
                frameRate = 1;
            }
            File outputFile = SessionFiles.fileFor(sessionId);
            int bitrate;
            EncoderConfig configuration = new EncoderConfig();
            configuration.width = evenWidth;
            configuration.height = evenHeight;
            // Bitrate scales with the square root of the area relative to 320x480 at 150000;
            // 320x480 gives 150000 and 640x960 gives sqrt(4) * 150000 = 300000.
            bitrate = (int) (Math.sqrt(evenWidth * evenHeight / (320.0D * 480.0D)) * 150000.0D);
            configuration.bitrate = bitrate;
            configuration.frameRate = frameRate;
            // Key-frame interval is 100 divided by the rate, clamped to 1..10: 10 fps gives 10, 25
            // fps gives 4, 1 fps gives 100 and is capped at 10.
            configuration.iFrameInterval = Math.min(10, Math.max(1, 100 / Math.max(1, frameRate)));

            selector.getClass();

            configuration.outputFile = outputFile;
            boolean video = CacheRegistryProvider.current().settings.videoEnabled;
            configuration.videoEnabled = video;

            if (configuration.width <= 0 || configuration.height <= 0) {
                Logger5.error("Width and height must be positive");
                return;
            }

            // Only this path checks the output file before storing the configuration.
            if (configuration.outputFile == null) {
                Logger5.error("Output file must be specified");
                return;
            }
            this.encoderConfig = new EncoderConfig(configuration);
            Verbose.debugD(new ReadyLogMessage(7), Verbose.LogTag.SCREEN_RECORDING);
        }

        EncoderConfig preparedConfig = this.encoderConfig;
        // Recovery info is written only when FileUtils.instance exists.
        if (preparedConfig != null && FileUtils.instance != null) {
            File originalOutputFile = preparedConfig.outputFile;
            File outFile = originalOutputFile;
            int finalCameraState = 2;

            // When the crash_safe_video flag is on and toH264File returns a file, recovery info
            // names that file with state 1 instead of the original file with state 2.
            if (FeatureFlags.isEnabled("crash_safe_video")) {
                File h264File = MiscUtils.toH264File(originalOutputFile);
                if (h264File != null) {
                    outFile = h264File;
                    finalCameraState = 1;
                }
            }

            CommonUtils.saveVideoRecoveryInfo(sessionId, this.sessionContext.sessionTag, outFile, false, finalCameraState, preparedConfig.videoEnabled);
        }

        // The recorder is built before the loop because the fallback recorder in createRecorder is
        // sized from encoderConfig.
        this.recorder = this.createRecorder();

        EncodingTelemetry sessionTelemetry = this.telemetry;
        com.uxcam.internals.EncoderBackend startBackend = this.encoderBackend;

        sessionTelemetry.getClass();
        Log.d("EncodingTelemetry", "recordSessionStart: backend=" + startBackend.name());
        // The telemetry start time and backend are set before any encoder attempt, so failures and
        // fallbacks below are recorded against this session.
        sessionTelemetry.backend = startBackend;
        sessionTelemetry.startTimeMs = System.currentTimeMillis();
        HashMap params = new HashMap<>();
        String replaced = "[ #event# ]".replace("#event#", "Encoding Session Started");
        params.put("site_of_error", "EncodingTelemetry::recordSessionStart()");
        params.put("backend", startBackend.name());
        AnalyticsLogger.logEvent(replaced, params);

        String replRecordingStart = "[ #event# ]".replace("#event#", "Video Recording Started");
        // A new map is used so the map already handed to the session-start event is not changed.
        params = new HashMap<>();
        params.put("site_of_error", "ScreenVideoController::initializeRecording()");
        params.put("backend", this.encoderBackend.name());
        params.put("width", String.valueOf(this.encoderConfig.width));
        params.put("height", String.valueOf(this.encoderConfig.height));
        params.put("frame_rate", String.valueOf(this.encoderConfig.frameRate));
        params.put("bitrate", String.valueOf(this.encoderConfig.bitrate));
        AnalyticsLogger.logEvent(replRecordingStart, params);
        SessionLifecycle sessionLifecycle = SessionLifecycle.instance;
        RecordingAnchor anchor;
        if (sessionLifecycle != null) {
            anchor = sessionLifecycle.cachedSnapshot;
        } else {
            anchor = null;
        }
        // The start timestamp is 0 when either the lifecycle instance or its cached snapshot is
        // missing; it is passed to the FrameWriter.
        this.captureTimestamp = (anchor != null) ? anchor.monotonicNs : 0L;

        // Prepare an encoder for the current backend; on failure, fall back to another backend while still starting.
        while (this.stateMachine.state == 2) {
            boolean prepared;
            Exception cause = null;
            try {
                ExecutorHolder executorHolder = this.executorHolder;
                com.uxcam.internals.EncoderBackend backend = this.encoderBackend;
                EncoderConfig config = this.encoderConfig;
                FrameRecorder frameRecorder = this.recorder;
                EncodingTelemetry telemetry = this.telemetry;
                executorHolder.getClass();
                FrameEncoder createdEncoder;
                // Ordinals 0, 1 and 2 select the hardware, software and JCodec encoder classes;
                // other ordinals log a warning.
                switch (backend.ordinal()) {
                    case 0:
                        createdEncoder = new HardwareFrameEncoder(config, frameRecorder, telemetry);
                        break;
                    case 1:
                        createdEncoder = new SoftwareFrameEncoder(config, frameRecorder, telemetry);
                        break;
                    case 2:
                        createdEncoder = new JCodecFrameEncoder(config, frameRecorder, telemetry);
                        break;
                    default:
                        DebugLogger.warnUnknown(backend, "Unknown encoder backend: ");
                        createdEncoder = null;
                        break;
                }

                // The field is set before prepare so that releaseEncoder can release this encoder
                // if prepare throws.
                this.encoder = createdEncoder;
                createdEncoder.prepare();

                // The callback is attached only after prepare has succeeded.
                this.encoder.setCallback(new CallbackTask(5, this));
                prepared = true;
            } catch (Exception e) {
                cause = e;
                prepared = false;
            }

            if (prepared) {
                FrameRecorder localRecorder = this.recorder;
                FrameEncoder preparedEncoder = this.encoder;
                int frameRate = this.encoderConfig.frameRate;
                long timestamp = this.captureTimestamp;

                FrameRateConfig frameRateConfig;

                // The boost rate config is used only when navigation capture boost is enabled; any
                // Throwable while reading settings falls back to the default so preparation still
                // proceeds.
                try {
                    AppRuntime runtime = AppRuntime.INSTANCE;
                    frameRateConfig = CacheRegistryProvider.current().runtimeConfig().navigationConfig().isNavigationCaptureBoostEnabled()
                            ? new FrameRateConfig(2, 1000000000L, true)
                            : FrameRateConfig.DEFAULT;
                } catch (Throwable t) {
                    frameRateConfig = FrameRateConfig.DEFAULT;
                }

                FrameWriter newWriter = new FrameWriter(localRecorder, preparedEncoder, frameRate, timestamp, frameRateConfig);

                StateMachine stateMachine = this.stateMachine;

                // The state is checked again under the state machine's lock. If it left 2 during
                // preparation, the method returns without installing the writer.
                synchronized (stateMachine.lock) {
                    if (stateMachine.state != 2) {
                        return;
                    }

                    this.frameWriter = newWriter;
                    if (boostEnabled.get()) {
                        newWriter.stopped.set(true);
                    }

                    if (newWriter.frameRate <= 0) {
                        throw new IllegalArgumentException("Frame rate must be positive");
                    }

                    // The paused compare-and-set launches the writer's coroutine only once, and
                    // keeps its handle in frameSource.
                    if (newWriter.paused.compareAndSet(false, true)) {
                        newWriter.frameSource = CoroutineLauncher.launch(newWriter.scope, null, null, new CameraRecoveryCoroutine(newWriter, null), 3);
                    }

                    // Moving to state 3 while still holding the lock ends the start phase.
                    stateMachine.state = 3;
                }
                return;
            }

            EncodingTelemetry failureTelemetry = this.telemetry;
            com.uxcam.internals.EncoderBackend failedBackend = this.encoderBackend;
            // cause is non-null here, because prepared stays false only when the catch above ran.
            String reason = cause.getMessage();
            AtomicLong failures = (AtomicLong) failureTelemetry.totalFailures;
            failures.incrementAndGet();
            Log.d("EncodingTelemetry", "recordEncodingFailure: backend=" + failedBackend.name() + ", reason=" + reason + ", totalFailures=" + failures.get());
            HashMap failureParams = new HashMap<>();
            String failureEvent = "[ #event# ]".replace("#event#", "Encoding Failure");
            failureParams.put("site_of_error", "EncodingTelemetry::recordEncodingFailure()");
            failureParams.put("failed_backend", failedBackend.name());
            failureParams.put("reason", reason);
            failureParams.put("total_failures", String.valueOf(failures.get()));
            AnalyticsLogger.logFailure(failureEvent, failureParams);

            // Release errors are only logged so the fallback decision still runs; releaseEncoder
            // nulls encoder, writer and recorder either way.
            try {
                this.releaseEncoder();
            } catch (Exception e) {
                Verbose.debugW(new ReadyLogMessage(6), Verbose.LogTag.SCREEN_RECORDING);
            }

            // If the state changed during the failed attempt, no fallback is tried and the failure
            // goes to onEncodingFailed.
            if (this.stateMachine.state != 2) {
                this.onEncodingFailed(cause);
                return;
            }

            BackendSelector selector = this.backendSelector;
            com.uxcam.internals.EncoderBackend currentBackend = this.encoderBackend;
            selector.getClass();

            com.uxcam.internals.EncoderBackend fallbackBackend;
            // Ordinals 0 and 1 both fall back to JCODEC; every other ordinal has no fallback.
            switch (currentBackend.ordinal()) {
                case 0:
                case 1:
                    fallbackBackend = com.uxcam.internals.EncoderBackend.JCODEC;
                    break;
                default:
                    fallbackBackend = null;
            }

            // With no fallback available the start fails through onPrepareFailed with the last
            // cause.
            if (fallbackBackend == null) {
                this.onPrepareFailed(cause);
                return;
            }

            EncodingTelemetry fallbackTelemetry = this.telemetry;
            com.uxcam.internals.EncoderBackend previousBackend = this.encoderBackend;
            fallbackTelemetry.fallbackBackend = fallbackBackend;
            AtomicLong fallbacks = (AtomicLong) fallbackTelemetry.totalFallbacks;
            fallbacks.incrementAndGet();
            Log.d("EncodingTelemetry", "recordFallbackActivated: from=" + previousBackend.name() + ", to=" + fallbackBackend.name() + ", totalFallbacks=" + fallbacks.get());
            HashMap fallbackParams = new HashMap<>();
            String fallbackEvent = "[ #event# ]".replace("#event#", "Fallback Encoder Activated");
            fallbackParams.put("site_of_error", "EncodingTelemetry::recordFallbackActivated()");
            fallbackParams.put("from_backend", previousBackend.name());
            fallbackParams.put("to_backend", fallbackBackend.name());
            fallbackParams.put("total_fallbacks", String.valueOf(fallbacks.get()));
            AnalyticsLogger.logFallback(fallbackEvent, fallbackParams);

            HashMap encoderParams = new HashMap<>();
            String encoderEvent = "[ #event# ]".replace("#event#", "Encoder Failed - Attempting Fallback");
            encoderParams.put("site_of_error", "ScreenVideoController::prepareEncoder()");
            // encoderBackend still names the failed backend here; it is replaced only after both
            // events are logged.
            encoderParams.put("failed_backend", this.encoderBackend.name());
            encoderParams.put("fallback_backend", fallbackBackend.name());
            encoderParams.put("error", cause.getMessage());
            AnalyticsLogger.logFallback(encoderEvent, encoderParams);

            // Clears the current thread's interrupt status before the next attempt.
            Thread.interrupted();
            this.encoderBackend = fallbackBackend;
            // A new recorder is needed because releaseEncoder nulled the previous one.
            this.recorder = this.createRecorder();
        }
    }

    public final FrameRecorder createRecorder() {
        CaptureSession session = null;
        // Cleared first so a session found on an earlier attempt is not kept when none is found
        // now.
        this.captureSession = null;

        try {
            AppRuntime runtime = AppRuntime.INSTANCE;
            AppRuntime registry = CacheRegistryProvider.current();
            HostCallbackExecutor hostExecutor = registry.getHostExecutor();
            RuntimeHolder runtimeHolder = registry.getRuntimeHolder();

            // Any exception along this chain of casts and lookups is caught below and leads to the
            // plain recorder.
            Object raw = ((AtomicReference) ((EndpointResolver) ((ResolverSource) runtimeHolder.limiter.resolver).endpointResolver).captureRef).get();

            CaptureHolder holder = (CaptureHolder) raw;
            if (holder != null) {
                session = holder.session;
            }

            // When a session exists, its pending state is reset and the session is wrapped in a
            // SessionController with the host executor and telemetry.
            if (session != null) {
                runtimeHolder.resetPending();
                this.captureSession = session;
                EncodingTelemetry encodingTelemetry = this.telemetry;
                int configuredWidth = this.encoderConfig.width;
                return new SessionController(hostExecutor, encodingTelemetry, session);
            }

            Verbose.debugW(new ReadyLogMessage(8), Verbose.LogTag.SCREEN_RECORDING);
        } catch (Exception e) {
            Verbose.debugE(new ReadyLogMessage(9), Verbose.LogTag.SCREEN_RECORDING);
        }

        // Plain recorder sized from encoderConfig; this requires encoderConfig to be set.
        EncoderConfig config = this.encoderConfig;
        int width = config.width;
        int height = config.height;
        return new FrameRecorderImpl(width, height);
    }

    public final void releaseEncoder() {
        try {
            // When an encoder exists only it is released; the recorder is released directly only
            // when there is no encoder.
            FrameEncoder currentEncoder = this.encoder;
            if (currentEncoder != null) {
                currentEncoder.release();
            } else {
                FrameRecorder currentRecorder = this.recorder;
                if (currentRecorder != null) {
                    currentRecorder.release();
                }
            }
        } finally {
            // The finally block clears all three fields even if a release throws, so later calls
            // see no encoder, writer or recorder.
            this.encoder = null;
            this.frameWriter = null;
            this.recorder = null;
        }
    }

    public final void completeRecording(File file, Exception error) {
        synchronized (this.lock) {
            // The first result wins; a later call still posts the task but keeps the stored file
            // and error.
            if (this.errorResult == null) {
                this.errorResult = new ResultHolder(26, file, error);
            }
        }

        // The same task type that startRecording posts, queued after the result is stored.
        this.stateMachine.post(new TaskRunnable(24, this));
    }

    public final void onEncodingFailed(Exception error) {
        // Only the first finishing path runs this; the video is marked removed and the telemetry
        // window reset before reporting.
        if (this.stopped.compareAndSet(false, true)) {
            CommonUtils.markVideoRemoved(this.sessionContext.localSessionId);
            EncodingTelemetry encodingTelemetry = this.telemetry;
            encodingTelemetry.resetWindow(0L, false);

            // Missed-capture failures add per-reason counts taken from the capture session's
            // pipeline when one is set.
            boolean missedMismatch = error instanceof MissedCaptureException;
            SessionContext context = this.sessionContext;

            if (missedMismatch) {
                SessionHandle handle = context.handle;
                String reason = error.getMessage();
                CaptureSession session = this.captureSession;
                MissedCaptureStats stats;
                if (session != null) {
                    Pipeline pipeline = (Pipeline) session.pipeline;
                    int count = pipeline.missedCounts.get();
                    ConcurrentHashMap source = pipeline.missedByReason;
                    // The live concurrent counters are copied into a LinkedHashMap of plain ints,
                    // giving a fixed snapshot for the report.
                    LinkedHashMap byReason = new LinkedHashMap<>(CountryCodeNormalizer.mapCapacity(source.size()));
                    for (Map.Entry elem : (Set<Map.Entry>) source.entrySet()) {
                        byReason.put(elem.getKey(), ((AtomicInteger) elem.getValue()).get());
                    }
                    stats = new MissedCaptureStats(count, byReason);
                } else {
                    stats = null;
                }

                // A session with zero missed captures and no reasons reports catalog message 6
                // instead of the exception text.
                if (stats != null && stats.missedCount <= 0 && stats.byReason.isEmpty()) {
                    String msg = MessageCatalog.messageFor(6);
                    handle.reportMessage(msg);
                } else {
                    // With reason "x" and counts {a=2} the report is "x; missed captures {a=2}";
                    // without a session only the reason is sent.
                    String reported = stats != null
                            ? reason + "; missed captures " + stats.byReason
                            : reason;
                    handle.report(reported);
                }
            } else {
                SessionHandle handle = context.handle;
                String failureReason = error.getMessage();
                handle.report(failureReason);
            }

            HashMap params = new HashMap<>();
            String eventName = "[ #event# ]".replace("#event#", "Video Encoding Failed - No Fallback");
            params.put("site_of_error", "ScreenVideoController::recordVideoEncodingFailure()");
            com.uxcam.internals.EncoderBackend encBackend = this.encoderBackend;
            String backendName = encBackend != null ? encBackend.name() : "unknown";
            params.put("backend", backendName);
            String msgText = error.getMessage();
            params.put("error", msgText);
            AnalyticsLogger.logFailure(eventName, params);

            Verbose.debugE(new ReadyLogMessage(5), Verbose.LogTag.SCREEN_RECORDING);
            // Completes with no error, because the failure was already reported through the
            // session handle.
            this.completeRecording(null, null);
        }
    }

    public final void onPrepareFailed(Exception cause) {
        // The delay reset runs on every call, before the stopped check, even when another path
        // already finished.
        this.stateMachine.setDelay(-1L, false);
        if (this.stopped.compareAndSet(false, true)) {
            String sessionId = this.sessionContext.localSessionId;
            CommonUtils.markVideoRemoved(sessionId);

            String eventName = "[ #event# ]".replace("#event#", "EXCEPTION");
            HashMap params = new HashMap<>();

            params.put("site_of_error", "ScreenVideoController::prepareEncoder()");
            params.put("reason", "Video preparation failed");
            String msg = cause.getMessage();
            params.put("last_error", msg);
            AnalyticsLogger.logFailure(eventName, params);

            EncodingTelemetry telemetry = this.telemetry;
            telemetry.resetWindow(0L, false);

            // Unlike onEncodingFailed, the cause is passed on as the completion error.
            this.completeRecording(null, cause);
        }
    }
}
