/*
 * Builds the SDK's shared components on first request and caches them in fields, so later calls to
 * an accessor return the same instance. Accessors call one another to collect dependencies, which
 * forms a creation graph: timelineRecorder(), for example, first runs getPushMessenger(), which
 * creates the data store, event log, event buffer and recording cache. Fields read from several
 * threads are @Volatile and built with double-checked locking on their own ReentrantLock; the rest
 * use plain null checks with no lock. RegistryInitializer, given an index, supplies deferred
 * components, and uploadQueue() also starts the upload worker on backgroundScope.
 */
package app.session2

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.action.ActionContext
import app.bridge.dispatch.BridgeCallback
import app.bridge.dispatch.BridgeState
import app.bridge.dispatch.MultiTaskHelper
import app.bridge.dispatch.ServiceAdapter
import app.bridge.dispatch.TaggedDispatcher
import app.cancel.CancelRegistry
import app.capture.CaptureProcessor
import app.config.ConfigModule
import app.coroutines.CoroutineSupport
import app.coroutines.DispatcherSet
import app.data.DataPipe
import app.environment.AppContext
import app.flow.FlowSupport
import app.graphics.GraphicsHelper
import app.image.ImageCapturer
import app.listeners.ListenerRegistry
import app.manager.ManagerHelper
import app.media.MediaTracker
import app.metadata.SessionMetadata
import app.metrics.MetricsReporter
import app.network.NetworkMonitor
import app.render.RenderState
import app.scope.ContextJoiner
import app.screenaction.SdkRegistry
import app.sequence.SequenceProvider
import app.storage.ScreenshotStore
import app.tasks.TaskScope
import app.timeline.TimelineRecorder
import app.upload.UploadWorker
import app.wrapper.DataWrapper
import auth.credentials.CredentialsManager
import com.uxcam.screenaction.log.Verbose
import org.json.JSONObject
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Creates the SDK's shared components on first use and keeps them.
 * Components read from several threads are created under their own lock.
 */
class ServiceRegistry(
    val screenshotModule: CredentialsManager,
    val screenActionModule: SdkRegistry
) {

    var configModule: ConfigModule? = null
    var mediaTracker: MediaTracker? = null
    /**
     * Replaced by createRageClickDetector(), which also hands the new detector to an existing
     * gestureHandler. gestureHandler() builds one from RageClickConfig.DEFAULT when this is still
     * null.
     */
    var rageClickDetector: RageClickDetector? = null
    var actionContext: ActionContext? = null
    /**
     * Filled only inside getPushMessenger(), after the log, sequence provider, metadata and time
     * generator exist.
     */
    var timelineDataProvider: SessionUploadUtils? = null
    var uploadStorage: UploadStorage? = null
    var bridgeCallback: BridgeCallback? = null
    var sessionSettings: SessionSettings? = null
    var playServicesHelper: com.google.android.gms.common.i_2? = null
    var secondaryManagerHelper: ManagerHelper? = null
    /**
     * Created only inside sessionInitializer(), the first time that accessor builds its
     * initializer.
     */
    var sessionUploader: SessionUploader? = null
    var sessionInitializer: SessionInitializer? = null
    var cancelRegistry: CancelRegistry? = null
    /**
     * Created only inside bridgeCallback(), from the timeline recorder, session settings and
     * cancel registry.
     */
    var sessionStopCoordinator: SessionStopCoordinator? = null
    var uploadQueue: UploadQueue? = null
    /**
     * Set by uploadQueue() once the worker's background job has been launched.
     */
    var uploadWorker: UploadWorker? = null
    var eventHub: EventHub? = null

    /**
     * Volatile because multiTaskHelper() reads it outside multiTaskHelperLock before the locked
     * re-check.
     */
    @Volatile
    var multiTaskHelper: MultiTaskHelper? = null

    @Volatile
    var registryEntry: RegistryEntry? = null

    @Volatile
    var registryState: RegistryState? = null

    var timelineRecorder: TimelineRecorder? = null
    /**
     * Set only by initContextUtils().
     */
    var contextUtils: SessionUploadUtils? = null
    var networkMonitor: NetworkMonitor? = null
    /**
     * Filled by getPushMessenger(); that method checks it both before and after creating the
     * timeline data provider.
     */
    var timelineDataViewTimeGenerator: SessionUploadUtils? = null
    var cachedPushMessenger: com.google.firebase.messaging.v_2? = null
    var screenFlowManager: ScreenFlowManager? = null

    /**
     * Volatile so the unlocked first read in sessionDataStore() sees an instance published by
     * another thread.
     */
    @Volatile
    var sessionDataStore: SessionDataStore? = null

    @Volatile
    var serviceAdapter: ServiceAdapter? = null

    var eventLog: EventLog? = null

    @Volatile
    var recordingCache: RecordingCache? = null

    @Volatile
    var eventTimeline: EventTimeline? = null

    @Volatile
    var bridgeState: BridgeState? = null

    @Volatile
    var eventBuffer: EventBuffer? = null

    @Volatile
    var deviceId: String? = null

    /**
     * Returned as is by appVersion(); no accessor here creates it, so it stays null until assigned
     * elsewhere.
     */
    @Volatile
    var appVersion: String? = null

    var sequenceProvider: SequenceProvider? = null
    var dataWrapper: DataWrapper? = null
    var uploadUtils: SessionUploadUtils? = null
    var screenshotWriter: ScreenshotWriter? = null
    var captureProcessor: CaptureProcessor? = null
    var metricsReporter: MetricsReporter? = null
    var taggedDispatcher: TaggedDispatcher? = null
    var managerHelper: ManagerHelper? = null
    var captureController: CaptureController? = null
    var sessionMetadata: SessionMetadata? = null
    /**
     * Filled by bridgeCallback() or timelineRecorder(), whichever runs first; both call
     * gestureHandler() before creating it.
     */
    var setUpTimelineHelper: SessionUploadUtils? = null

    @Volatile
    var flowRecorder: FlowRecorder? = null

    var graphicsHelper: GraphicsHelper? = null
    var gestureHandler: GestureHandler? = null
    var screenHelper: ScreenHelper? = null
    var screenshotPipeline: ScreenshotPipeline? = null

    /**
     * Built once with the object and never replaced, unlike the nullable SessionUploadUtils
     * fields.
     */
    val sessionUtils: SessionUploadUtils = SessionUploadUtils(0)

    @Volatile
    var limitsConfig: LimitsConfig = LimitsConfig(100, 2000, 100, 20, 1024)

    @Volatile
    var settingsSnapshot: SettingsSnapshot = SettingsSnapshot(JSONObject(), 0, false, true, 0, false)

    @Volatile
    var stateHolder: StateHolder = StateHolder()

    /**
     * Starts at position -1 with tracking enabled.
     */
    val trackingState: TrackingState = TrackingState().apply {
        position = -1
        enabled = true
    }

    @Volatile
    var featureFlags: FeatureFlags = FeatureFlags()

    @Volatile
    var sdkVersion: String = ""

    @Volatile
    var buildNumber: String = ""

    @Volatile
    var configJson: String = "{}"

    /**
     * Starts at 4; volatile so a changed limit is seen across threads.
     */
    @Volatile
    var retryLimit: Int = 4

    /**
     * A ConcurrentSkipListSet keeps its elements sorted, so anything added must be comparable with
     * the elements already present, or the add throws ClassCastException.
     */
    val trackedItems: ConcurrentSkipListSet<Any> = ConcurrentSkipListSet()

    // The index tells the initializer which component to build.
    val gestureRefRecorder: Lazy<*> = lazy(RegistryInitializer(this, 7))

    /**
     * Created eagerly with its own EventLog instance, separate from the one eventLog() stores;
     * timelineRecorder() passes this pipe to the EventDispatcher.
     */
    val eventPipe: DataPipe = DataPipe(EventLog())

    /**
     * Each named lock guards only the creation of the field it is named after. Locks nest:
     * serviceAdapter() can hold its lock while recordingCache() takes its own and then
     * sessionDataStore's; ReentrantLock lets the same thread re-enter a lock it already holds.
     */
    val firstSpareLock: ReentrantLock = ReentrantLock()
    val secondSpareLock: ReentrantLock = ReentrantLock()
    val recordingCacheLock: ReentrantLock = ReentrantLock()
    val sessionDataStoreLock: ReentrantLock = ReentrantLock()
    val eventBufferLock: ReentrantLock = ReentrantLock()
    val serviceAdapterLock: ReentrantLock = ReentrantLock()
    val multiTaskHelperLock: ReentrantLock = ReentrantLock()
    val thirdSpareLock: ReentrantLock = ReentrantLock()
    val fourthSpareLock: ReentrantLock = ReentrantLock()

    /**
     * Combines a supervisor with the default dispatcher set; uploadQueue() launches the upload
     * worker's job in this scope.
     */
    val backgroundScope: TaskScope =
        CoroutineSupport.scopeOf(ContextJoiner.join(CoroutineSupport.supervisor(), DispatcherSet.DEFAULT))

    /**
     * Shared capture source; captureProcessor() passes the same value to both the controller and
     * the processor.
     */
    val captureSource: Lazy<*> = lazy(CaptureSourceInitializer.INSTANCE)

    /**
     * Guards only the creation step inside flowRecorder(); the data store is fetched before this
     * lock is taken.
     */
    val flowRecorderLock: ReentrantLock = ReentrantLock()

    /**
     * Built through RegistryInitializer with index 5 on the first read of value; secondDeferred
     * below uses index 6 in the same way.
     */
    val firstDeferred: Lazy<*> = lazy(RegistryInitializer(this, 5))

    val secondDeferred: Lazy<*> = lazy(RegistryInitializer(this, 6))

    /**
     * Double-checked creation: the unlocked read serves the common case, and the re-read under the
     * lock makes two racing threads share one store instead of each building one.
     */
    fun sessionDataStore(): SessionDataStore {
        return sessionDataStore ?: sessionDataStoreLock.withLock {
            sessionDataStore ?: SessionDataStore().also { sessionDataStore = it }
        }
    }

    /**
     * Builds the handler on first call from the event log, session metadata, the capturer and
     * storage taken from screenshotModule, a new TaggedDispatcher(26), the rage click detector and
     * the lazy gesture recorder. The casts throw ClassCastException if screenshotModule holds
     * other types. No lock guards this method.
     */
    fun gestureHandler(): GestureHandler {
        if (gestureHandler == null) {
            if (rageClickDetector == null) {
                createRageClickDetector(RageClickConfig.DEFAULT)
            }
            val log = eventLog()
            val metadata = sessionMetadata()
            val module = screenshotModule
            val capturer = module.captureHandler as ImageCapturer
            val dispatcher = TaggedDispatcher(26)
            // Non-null here because the detector was created above when it was missing.
            val detector = rageClickDetector!!
            val recorder = gestureRefRecorder.value as GestureRefRecorder
            // The action context is created only here, from the screen action module's source and
            // BridgeCallback's default key.
            if (actionContext == null) {
                val key = BridgeCallback.defaultKey
                actionContext = ActionContext(screenActionModule.actionSource(), key)
            }
            val context = actionContext!!
            val storage = module.storage as ScreenshotStore
            gestureHandler = GestureHandler(log, metadata, capturer, storage, dispatcher, detector, recorder, context)
        }
        return gestureHandler!!
    }

    /**
     * Creates the messenger once from the data store, event log, timeline provider, time
     * generator, event buffer, recording cache and a new EventTimeline. The calls run before the
     * constructor, so every dependency exists by the time it is built.
     */
    fun getPushMessenger(): com.google.firebase.messaging.v_2 {
        if (cachedPushMessenger == null) {
            val store = sessionDataStore()
            val log = eventLog()
            // When the provider is missing, the log, sequence provider, metadata and time
            // generator are created first; the results of the bare calls are discarded, only their
            // creation matters.
            if (timelineDataProvider == null) {
                eventLog()
                if (sequenceProvider == null) {
                    sequenceProvider = SequenceProvider(3)
                }
                sessionMetadata()
                if (timelineDataViewTimeGenerator == null) {
                    timelineDataViewTimeGenerator = SessionUploadUtils(0)
                }
                timelineDataViewTimeGenerator!!
                timelineDataProvider = SessionUploadUtils(0)
            }
            val provider = timelineDataProvider!!
            if (timelineDataViewTimeGenerator == null) {
                timelineDataViewTimeGenerator = SessionUploadUtils(0)
            }
            val generator = timelineDataViewTimeGenerator!!
            // The event buffer has no accessor of its own, so it is created inline with the same
            // double-checked pattern under eventBufferLock.
            val buffer = eventBuffer ?: eventBufferLock.withLock {
                eventBuffer ?: EventBuffer().also { eventBuffer = it }
            }
            val cache = recordingCache()
            // A fresh EventTimeline is passed; the eventTimeline field is neither read nor set
            // here.
            val timeline = EventTimeline(eventLog(), sessionMetadata())
            cachedPushMessenger = com.google.firebase.messaging.v_2(store, log, provider, generator, buffer, cache, timeline)
        }
        return cachedPushMessenger!!
    }

    /**
     * Makes sure settings, the application, the stop coordinator, the event hub and the timeline
     * helper exist before building the callback, yet stores only the hub and the event log on it.
     */
    fun bridgeCallback(): BridgeCallback {
        if (bridgeCallback == null) {
            sessionSettings()
            AppContext.getApplication()
            // Building the stop coordinator pulls in timelineRecorder(), which in turn runs
            // getPushMessenger() and gestureHandler() if they have not run yet.
            if (sessionStopCoordinator == null) {
                val recorder = timelineRecorder()
                val settings = sessionSettings()
                val registry = cancelRegistry()
                sessionStopCoordinator = SessionStopCoordinator(recorder, settings, registry, 0)
            }
            sessionStopCoordinator!!
            val hub = eventHub()
            if (setUpTimelineHelper == null) {
                gestureHandler()
                setUpTimelineHelper = SessionUploadUtils(0)
            }
            setUpTimelineHelper!!
            val log = eventLog()
            val callback = BridgeCallback()
            callback.first = hub
            callback.second = log
            bridgeCallback = callback
        }
        return bridgeCallback!!
    }

    /**
     * Collects settings, the application, hub, multi-task helper, config, metadata and upload
     * utils, creates the session uploader if needed, then builds the initializer once.
     */
    fun sessionInitializer(): SessionInitializer {
        if (sessionInitializer == null) {
            val settings = sessionSettings()
            val application: Application = AppContext.getApplication()
            val hub = eventHub()
            val helper = multiTaskHelper()
            val config = configModule()
            val metadata = sessionMetadata()
            val utils = uploadUtils()
            if (sessionUploader == null) {
                val context = AppContext.getApplication()
                val uploaderHelper = multiTaskHelper()
                val recorder = timelineRecorder()
                val queue = uploadQueue()
                sessionUploader = SessionUploader(context, uploaderHelper, recorder, queue)
            }
            val uploader = sessionUploader!!
            // Returns the same queue the uploader received; the first uploadQueue() call has
            // already started the upload worker.
            val queue = uploadQueue()
            sessionInitializer = SessionInitializer(settings, application, hub, helper, config, metadata, utils, uploader, queue)
        }
        return sessionInitializer!!
    }

    fun eventHub(): EventHub {
        if (eventHub == null) {
            eventHub = EventHub()
        }
        return eventHub!!
    }

    fun playServicesHelper(): com.google.android.gms.common.i_2 {
        if (playServicesHelper == null) {
            playServicesHelper = com.google.android.gms.common.i_2(2)
        }
        return playServicesHelper!!
    }

    fun configModule(): ConfigModule {
        if (configModule == null) {
            configModule = ConfigModule(26)
        }
        return configModule!!
    }

    /**
     * Converts the configured milliseconds to seconds as a float, so timeMillis 1500 gives time
     * 1.5, and logs the values only when both verbose and debug logging are on.
     */
    fun createRageClickDetector(config: RageClickConfig) {
        val time = config.timeMillis / 1000.0f
        val tag = Verbose.LogTag.DEFAULT
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.Companion.logInternal(
                    "createRageClickDetector: minTapCount=" + config.minTapCount + ", time=" + time +
                            ", distance=" + config.distance,
                    Verbose.LogLevel.DEBUG,
                    tag
                )
            } catch (e: Exception) {
                // A logging failure is printed and swallowed so the detector is still created.
                e.printStackTrace()
            }
        }
        val detector = RageClickDetector(config.minTapCount, time, config.distance)
        // The new detector replaces the stored one, and an existing gesture handler gets it too,
        // so later taps are judged with the new settings.
        rageClickDetector = detector
        gestureHandler?.rageClickDetector = detector
    }

    /**
     * Double-checked like sessionDataStore(); sessionSettings() and configModule() are called
     * while multiTaskHelperLock is held.
     */
    fun multiTaskHelper(): MultiTaskHelper {
        return multiTaskHelper ?: multiTaskHelperLock.withLock {
            multiTaskHelper ?: MultiTaskHelper(21, sessionSettings(), configModule()).also { multiTaskHelper = it }
        }
    }

    /**
     * Returns the field directly and may return null; nothing is created here.
     */
    fun appVersion(): String? {
        return appVersion
    }

    /**
     * On first call builds the dispatcher from captureProcessor(), a new buffer and utils, and one
     * DataWrapper shared by the dispatcher and the ScreenHelper inside its MultiTaskHelper.
     */
    fun taggedDispatcher(): TaggedDispatcher {
        val current = taggedDispatcher
        if (current == null) {
            val processor = captureProcessor()
            val utils = SessionUploadUtils(0)
            val buffer = EventBuffer()
            val wrapper = DataWrapper(processor)
            return TaggedDispatcher(
                utils,
                buffer,
                MultiTaskHelper(ViewScanner(), ScreenHelper(4, wrapper), SessionUploadUtils(0)),
                wrapper,
                SessionUploadUtils(0)
            ).also { taggedDispatcher = it }
        }
        return current
    }

    /**
     * The processor, and the controller it needs, are created only on first call; the controller
     * gets the lazy capture source and its own ConfigModule(25) rather than the one configModule()
     * stores.
     */
    fun captureProcessor(): CaptureProcessor {
        val utils = SessionUploadUtils(0)
        val scanner = ViewScanner()
        val pipe = DataPipe(22, scanner, utils)
        var processor = captureProcessor
        if (processor == null) {
            var controller = captureController
            if (controller == null) {
                controller = CaptureController(captureSource.value as CaptureSource, ConfigModule(25))
                captureController = controller
            }
            val source = captureSource.value as CaptureSource
            processor = CaptureProcessor(pipe, controller, source)
            captureProcessor = processor
        }
        return processor
    }

    fun uploadUtils(): SessionUploadUtils {
        if (uploadUtils == null) {
            uploadUtils = SessionUploadUtils(0)
        }
        return uploadUtils!!
    }

    /**
     * Fetches the data store before taking flowRecorderLock, so that store's lock is never taken
     * while this one is held; inside the lock, uploadQueue() may also start the upload worker.
     */
    fun flowRecorder(): FlowRecorder {
        return flowRecorder ?: run {
            val store = sessionDataStore()
            flowRecorderLock.withLock {
                flowRecorder ?: FlowRecorder(sessionMetadata(), sessionSettings(), uploadQueue(), store)
                    .also { flowRecorder = it }
            }
        }
    }

    /**
     * Sets contextUtils once and returns nothing; callers read the field afterwards.
     */
    fun initContextUtils() {
        if (contextUtils == null) {
            AppContext.getApplication()
            contextUtils = SessionUploadUtils(0)
        }
    }

    fun screenHelper(): ScreenHelper {
        if (screenHelper == null) {
            screenHelper = ScreenHelper(0)
        }
        return screenHelper!!
    }

    fun eventLog(): EventLog {
        if (eventLog == null) {
            eventLog = EventLog()
        }
        return eventLog!!
    }

    /**
     * Reuses dataWrapper if already set, otherwise creates it from screenshotModule's storage and
     * stores it before building the writer.
     */
    fun screenshotWriter(): ScreenshotWriter {
        val current = screenshotWriter
        if (current != null) {
            return current
        }
        var wrapper = dataWrapper
        val module = screenshotModule
        if (wrapper == null) {
            wrapper = DataWrapper(module.storage as ScreenshotStore)
            dataWrapper = wrapper
        }
        val storage = module.storage as ScreenshotStore
        return ScreenshotWriter(wrapper, storage).also { screenshotWriter = it }
    }

    /**
     * Builds the metadata once: a manager helper with an empty name, created after the event hub,
     * plus a listener registry whose three lists are CopyOnWriteArrayLists, so they can be
     * iterated while listeners are added or removed. Status starts as "unknown", with enabled set
     * and an empty insertion-ordered attribute map.
     */
    fun sessionMetadata(): SessionMetadata {
        val current = sessionMetadata
        if (current != null) {
            return current
        }
        if (managerHelper == null) {
            eventHub()
            val helper = ManagerHelper()
            helper.name = ""
            managerHelper = helper
        }
        val helper = managerHelper!!
        val config = ListenerConfig()
        val registry = ListenerRegistry()
        registry.config = config
        registry.primaryListeners = CopyOnWriteArrayList()
        registry.secondaryListeners = CopyOnWriteArrayList()
        registry.tertiaryListeners = CopyOnWriteArrayList()
        val metadata = SessionMetadata()
        metadata.managerHelper = helper
        metadata.listeners = registry
        metadata.status = "unknown"
        metadata.attributes = LinkedHashMap()
        metadata.enabled = true
        sessionMetadata = metadata
        return metadata
    }

    /**
     * Argument expressions run in order: gesture handler, settings, a new dispatcher, the config
     * read from flowRecorder()'s render state (both casts throw if the types differ), initializer
     * index 2, then recordingCache()::clearAll, which creates the cache now to bind to it.
     */
    fun screenFlowManager(): ScreenFlowManager {
        if (screenFlowManager == null) {
            screenFlowManager = ScreenFlowManager(
                gestureHandler(),
                sessionSettings(),
                TaggedDispatcher(26),
                (flowRecorder().renderState as RenderState).config as ConfigModule,
                RegistryInitializer(this, 2),
                recordingCache()::clearAll
            )
        }
        return screenFlowManager!!
    }

    /**
     * Builds the dispatcher from upload utils, eventPipe and the push messenger, so the first call
     * here also builds everything getPushMessenger() needs; the timeline helper is created as in
     * bridgeCallback().
     */
    fun timelineRecorder(): TimelineRecorder {
        if (timelineRecorder == null) {
            val utils = uploadUtils()
            val messenger = getPushMessenger()
            val pipe = eventPipe
            val dispatcher = EventDispatcher(utils, pipe, messenger)
            val log = eventLog()
            val hub = eventHub()
            val metadata = sessionMetadata()
            if (setUpTimelineHelper == null) {
                gestureHandler()
                setUpTimelineHelper = SessionUploadUtils(0)
            }
            setUpTimelineHelper!!
            val recorder = gestureRefRecorder.value as GestureRefRecorder
            timelineRecorder = TimelineRecorder(dispatcher, log, hub, metadata, recorder)
        }
        return timelineRecorder!!
    }

    /**
     * Creates its own CancelRegistry from the application for the wrapper and credentials,
     * separate from the shared cancelRegistry() that is passed as well; initializer indices 3 and
     * 4 supply deferred parts.
     */
    fun screenshotPipeline(): ScreenshotPipeline {
        if (screenshotPipeline == null) {
            val application = AppContext.getApplication()
            val registry = CancelRegistry(application)
            // Throws NullPointerException if no application is available, before any further
            // component is built.
            application!!
            val settings = sessionSettings()
            val wrapper = DataWrapper(registry)
            val credentials = CredentialsManager(application, registry, 4)
            val systemInfo = SystemInfo.getInstance()
            val cancel = cancelRegistry()
            val firstInitializer = RegistryInitializer(this, 3)
            val secondInitializer = RegistryInitializer(this, 4)
            val dispatcher = TaggedDispatcher(26)
            val callback = BridgeCallback()
            callback.first = dispatcher
            callback.second = FlowSupport.sharedFlow(0, 10, null, 4)
            val queue = uploadQueue()
            screenshotPipeline = ScreenshotPipeline(
                application, settings, wrapper, credentials, systemInfo, cancel,
                firstInitializer, secondInitializer, callback, queue
            )
        }
        return screenshotPipeline!!
    }

    /**
     * Created once and backed by a SharedPreferences file taken from the application context.
     */
    fun cancelRegistry(): CancelRegistry {
        if (cancelRegistry == null) {
            val context: Context = AppContext.getApplication()
            val sharedPreferences: SharedPreferences = context.getSharedPreferences("uxcam_cancel_registry", 0)
            val registry = CancelRegistry()
            registry.preferences = sharedPreferences
            cancelRegistry = registry
        }
        return cancelRegistry!!
    }

    fun uploadStorage(): UploadStorage {
        if (uploadStorage == null) {
            uploadStorage = UploadStorage()
        }
        return uploadStorage!!
    }

    /**
     * Creates the queue once and also publishes it in UploadQueue.current. The worker is created
     * only while uploadWorker is null, and its job is launched under the worker's own lock only if
     * no job exists yet, so repeated calls never start a second job.
     */
    fun uploadQueue(): UploadQueue {
        if (uploadQueue == null) {
            val queue = UploadQueue(uploadStorage())
            uploadQueue = queue
            UploadQueue.current = queue
        }
        if (uploadWorker == null) {
            val queue = uploadQueue
            if (queue != null) {
                val scope = backgroundScope
                val worker = UploadWorker(queue, scope)
                val lock = worker.lock as ReentrantLock
                // Starts the worker's background job once.
                lock.withLock {
                    if (worker.job == null) {
                        worker.job = CoroutineSupport.launchTask(scope, null, null, RegistryTask(worker, null, 4), 3)
                    }
                }
                uploadWorker = worker
            }
        }
        return uploadQueue!!
    }

    fun sessionSettings(): SessionSettings {
        if (sessionSettings == null) {
            sessionSettings = SessionSettings()
        }
        return sessionSettings!!
    }

    /**
     * The bound reference reads gestureRefRecorder.value, which forces that lazy recorder to be
     * built when the cache is created; sessionDataStore() takes its own lock while this one is
     * held.
     */
    fun recordingCache(): RecordingCache {
        return recordingCache ?: recordingCacheLock.withLock {
            recordingCache ?: RecordingCache(
                sessionDataStore(),
                eventLog(),
                sessionMetadata(),
                (gestureRefRecorder.value as GestureRefRecorder)::clearRecordedGestureRefs
            ).also { recordingCache = it }
        }
    }

    /**
     * Locks nest here: screenFlowManager() can reach recordingCache(), and that reaches
     * sessionDataStore(), each taking its lock while serviceAdapterLock is held; initializer
     * indices 0 and 1 are passed for deferred work.
     */
    fun serviceAdapter(): ServiceAdapter {
        return serviceAdapter ?: serviceAdapterLock.withLock {
            serviceAdapter ?: ServiceAdapter(
                screenFlowManager(),
                sessionDataStore(),
                RegistryInitializer(this, 0),
                RegistryInitializer(this, 1)
            ).also { serviceAdapter = it }
        }
    }

    companion object {
        @Volatile
        @JvmField
        var instance: ServiceRegistry? = null

        @JvmField
        val instanceLock: ReentrantLock = ReentrantLock()

        @JvmStatic
        fun getInstance(): ServiceRegistry {
            // Lookup is delegated to RegistryLocator; this method reads neither instance nor
            // instanceLock.
            return RegistryLocator.locate()
        }
    }
}
