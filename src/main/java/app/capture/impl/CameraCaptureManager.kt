/*
 * Serves several unrelated jobs from one class by storing different collaborators in the same
 * untyped fields: a screen-capture path with a size-limited fallback, a camera runtime wrapper
 * that caches camera info and binds cameras to lifecycles, a Camera2 opener, a set of gesture
 * detectors, a work-runner holder, and a callback that finishes a biometric storage migration.
 * Each method casts the shared fields back to the types its matching constructor stored, so
 * calling a method on an instance built by another constructor fails with ClassCastException or
 * NullPointerException. Camera methods read cameraX as the CameraRuntime that initialize stores,
 * and they guard shared maps with the lock field.
 */
package app.capture.impl

import algorithms.StorageAlgorithms
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.hardware.biometrics.BiometricPrompt
import android.os.Trace
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.work.impl.WorkDatabase
import backup.BackupHelper
import bitmaps.BitmapCache
import bitmaps.BitmapPool
import cameraadapter.Camera2CameraAdapter
import cameraadapter.CameraCoordinator
import cameraadapter.UseCaseConfigProvider
import camerabase.CameraKeys
import camerabase.Threads
import camerabase.TimeSource
import cameracore.CameraRuntime
import cameracore.CameraSelection
import cameracore.CameraUseCase
import cameracore.ConcurrencyOverrides
import cameracore.LayoutSettings
import cameracore.SelectionFilter
import cameraimpl.AdaptedCameraInfo
import cameraimpl.CameraInternalHandle
import cameraimpl.CameraSettings
import cameraimpl.CameraSettingsDefaults
import cameraimpl.HandleListener
import cameraimpl.SettingsProvider
import cameraimpl.SettingsRegistry
import camerainterop.CameraMetadataSnapshot
import camerainterop.InteropCallbacks
import cameralifecycle.LifecycleBoundCamera
import cameralifecycle.LifecycleCameraKey
import cameralifecycle.LifecycleCameraRepository
import camerapipe.Camera2MetadataProvider
import camerapipe.Camera2Quirks
import camerapipe.CameraErrorListener
import camerapipe.CameraOpenHints
import camerapipe.CameraOpenPolicy
import camerapipe.CameraStateHandler
import app.capture3.LegacyDrawCapturer
import capturers.PixelCopyCapturer
import checks.ThreadChecks
import ciphers.StorageCipher
import com.google.android.gms.internal.play_billing.q0
import com.google.firebase.messaging.v_2
import com.uxcam.screenshot.capture.CaptureMethod
import errors.FallbackCaptureException
import executors.CameraExecutors
import extras.RuntimeExtras
import foreground.ForegroundProcessor
import frames.FrameScheduler
import graphics.BitmapLease
import grouping.UseCaseBundle
import hierarchy.ViewHierarchyReader
import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Cipher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import logging.CaptureLogger
import masking.SensitiveViewDetector
import modes.OperatingModes
import pipelines.PipelineSelector
import recycling.BitmapRecycler
import screenshot.CaptureQueue
import screenshot.CaptureRequest
import screenshot.CaptureResult
import screenshot.CaptureRotation
import screenshot.CaptureSize
import screenshot.FallbackConfig
import screenshot.ScreenCapturer
import sdk.CaptureScope
import sdk.PermissionChecker
import securestorage.BiometricCallback
import securestorage.SecureStorage
import shared.CompletionHandle
import shared.GraphConfig
import shared.WorkSpecification
import strategies.CaptureStrategy
import surfaces.SurfaceManager
import tokens.SigningKey
import usecases.UseCaseAdapter
import workconfig.WorkSettings

// The fields hold different collaborators depending on the constructor that created the instance.
class CameraCaptureManager : BiometricCallback {

    /**
     * Assigned by every constructor but holds a different kind of value in each. initialize and
     * getCameraInfo synchronize on it, so those methods need a non-null lock, such as the Any()
     * from the no-argument constructor.
     */
    val lock: Any?
    var cameraX: Any? = null
    /**
     * Camera code reads this as a Context, openCamera reads it as InteropCallbacks, and the
     * migration callback reads it as a StorageCipher.
     */
    var context: Any? = null
    var input: Any? = null
    var listener: Any? = null
    var store: Any? = null
    var cache: Any? = null
    /**
     * bindToLifecycle adds a key to this set for each owner and camera it binds, and unbindAll
     * passes the same set to the repository.
     */
    var registry: Any? = null

    /**
     * Sets up the screen-capture role. captureWithFallback later reads cameraX as the
     * FallbackConfig, input as the BitmapPool it acquires from, and listener as the logger it
     * gives the legacy capturer.
     */
    constructor(
        capturePool: BitmapPool?,
        pipelineSelector: PipelineSelector,
        bitmapPool: BitmapPool?,
        logger: CaptureLogger?,
        fallbackConfig: FallbackConfig?,
        permissionChecker: PermissionChecker?,
        frameScheduler: FrameScheduler?,
        hierarchyReader: ViewHierarchyReader?,
        sensitiveViewDetector: SensitiveViewDetector?,
        bitmapCache: BitmapCache?,
        defaultCaptureScope: CaptureScope?
    ) {
        lock = pipelineSelector
        input = bitmapPool
        listener = logger
        cameraX = fallbackConfig
        store = permissionChecker
        this.context = defaultCaptureScope
        cache = CaptureStrategy(permissionChecker, frameScheduler, hierarchyReader, sensitiveViewDetector, bitmapCache)
        registry = CaptureQueue()
    }

    /**
     * Only fills lock, input and listener, with the issuer, the audience and the key; every other
     * field stays null.
     */
    constructor(issuer: String, audience: String, signingKey: SigningKey?) {
        lock = issuer
        input = audience
        listener = signingKey
    }

    /**
     * Sets up the state the camera methods rely on: a plain monitor for synchronized blocks, the
     * info cache that getCameraInfo fills, and the key set that bindToLifecycle fills.
     */
    constructor() {
        lock = Any()
        listener = OperatingModes.DEFAULT
        cache = HashMap<Any?, Any?>()
        registry = HashSet<Any?>()
    }

    /**
     * Builds seven gesture detectors, each given this instance as its listener, and keeps six of
     * them in fields and all seven in input. lock ends up as a new empty list, because the list
     * copied into it is empty.
     */
    constructor(context: Context?) {
        val list = ArrayList<Any?>()
        lock = ArrayList<Any?>()
        (lock as ArrayList<Any?>).addAll(list)
        val rotateDetector = RotateDetector(context, this)
        store = rotateDetector
        val scaleDetector = ScaleDetector(context, this)
        cameraX = scaleDetector
        val shoveDetector = ShoveDetector(context, this)
        this.context = shoveDetector
        val sidewaysShoveDetector = SidewaysShoveDetector(context, this)
        val tapDetector = MultiFingerTapDetector(context, this)
        cache = tapDetector
        val moveDetector = MoveDetector(context, this)
        registry = moveDetector
        val standardDetector = StandardDetector(context, this)
        listener = standardDetector
        // Kept as a CopyOnWriteArrayList, so code that iterates the detectors does not fail if
        // another caller changes the list during the iteration.
        val detectors = CopyOnWriteArrayList(
            Arrays.asList<BaseGesture>(
                rotateDetector, scaleDetector, shoveDetector, sidewaysShoveDetector,
                tapDetector, moveDetector, standardDetector
            )
        )
        input = detectors
        // Sets thresholds according to each detector's type. The checks are independent ifs, so a
        // detector that passes more than one type check gets every matching setting.
        for (detector in detectors) {
            if (detector is MultiFingerGesture) {
                // Threshold sizes come from dimension resources, so they follow the device
                // density; the fixed values below are set directly.
                detector.spanThreshold = detector.context.resources.getDimension(2131165745)
            }
            if (detector is ScaleDetector) {
                detector.spanSinceStartThreshold = detector.context.resources.getDimension(2131165737)
            }
            if (detector is ShoveDetector) {
                detector.pixelDeltaThreshold = detector.context.resources.getDimension(2131165738)
                detector.maxShoveAngle = 20.0f
            }
            // The sideways detector gets the same delta resource and the same angle as the plain
            // shove detector.
            if (detector is SidewaysShoveDetector) {
                detector.pixelDeltaThreshold = detector.context.resources.getDimension(2131165738)
                detector.maxShoveAngle = 20.0f
            }
            if (detector is MultiFingerTapDetector) {
                detector.movementThreshold = detector.context.resources.getDimension(2131165736)
                detector.timeThreshold = 150L
            }
            if (detector is RotateDetector) {
                detector.angleThreshold = 15.3f
            }
        }
    }

    /**
     * Sets up the camera-opening role. openCamera reads input as the metadata provider, listener
     * as the error listener, cameraX as the quirks, store as the time source, context as the
     * callbacks and cache as the threads.
     */
    constructor(
        graphConfig: GraphConfig?,
        camera2MetadataProvider: Camera2MetadataProvider,
        cameraErrorListener: CameraErrorListener,
        camera2Quirks: Camera2Quirks,
        timeSource: TimeSource,
        interopCallbacks: InteropCallbacks?,
        threads: Threads
    ) {
        lock = graphConfig
        input = camera2MetadataProvider
        listener = cameraErrorListener
        cameraX = camera2Quirks
        store = timeSource
        this.context = interopCallbacks
        cache = threads
        registry = hg.r_2()
    }

    /**
     * Stores the application context, not the context passed in, so the held reference does not
     * keep a shorter-lived context alive.
     */
    constructor(
        context: Context,
        configuration: WorkSettings?,
        taskExecutor: v_2?,
        foregroundProcessor: ForegroundProcessor?,
        workDatabase: WorkDatabase?,
        workSpec: WorkSpecification?,
        tags: ArrayList<*>?
    ) {
        input = configuration
        listener = taskExecutor
        cameraX = foregroundProcessor
        store = workDatabase
        this.context = workSpec
        lock = tags
        val applicationContext = context.applicationContext
        cache = applicationContext
        registry = RuntimeExtras(13)
    }

    /**
     * Sets up the migration role. onAuthenticated reads registry as the storage, lock as the old
     * cipher, input as the data to re-encrypt, listener and cameraX as the main and backup
     * preferences, store as the algorithms, context as the old storage cipher and cache as the
     * completion handle.
     */
    constructor(
        storage: SecureStorage?,
        cipher: Cipher?,
        data: HashMap<*, *>?,
        preferences: SharedPreferences?,
        backupPreferences: SharedPreferences?,
        algorithms: StorageAlgorithms?,
        storageCipher: StorageCipher?,
        completion: CompletionHandle?
    ) {
        registry = storage
        lock = cipher
        input = data
        listener = preferences
        cameraX = backupPreferences
        store = algorithms
        this.context = storageCipher
        cache = completion
    }

    /**
     * Finishes the migration once the biometric prompt succeeds. The order is important: all data
     * is re-encrypted with the new cipher before the backup is deleted, so a failure while
     * encrypting leaves the backup in place. Any exception from these steps goes to
     * completion.error, and storage keeps its old cipher.
     */
    override fun onAuthenticated(result: BiometricPrompt.AuthenticationResult?) {
        val completion = cache as CompletionHandle
        val algorithms = store as StorageAlgorithms?
        val preferences = listener as SharedPreferences?
        val storage = registry as SecureStorage
        try {
            Log.d("FlutterSecureStorage", "Step 3/7: Initializing current biometric cipher...")
            val cipherFactory = storage.cipherFactory
            val appContext = storage.applicationContext
            val newCipher = cipherFactory.createCipher(appContext, lock as Cipher?)
            Log.d("FlutterSecureStorage", "Step 4/7: Encrypting all data with current biometric cipher...")
            // Writes every entry of the held map into the main preferences through the new cipher.
            SecureStorage.encryptAll(input as HashMap<*, *>?, preferences, newCipher)
            Log.d("FlutterSecureStorage", "Step 5/7: Deleting backup after successful re-encryption...")
            BackupHelper.deleteBackup(
                preferences, cameraX as SharedPreferences?, algorithms, storage.options.preferencesName
            )
            Log.d("FlutterSecureStorage", "Step 6/7: Updating algorithm markers to current...")
            storage.updateAlgorithmMarkers(algorithms)
            Log.d("FlutterSecureStorage", "Step 7/7: Deleting old RSA key from Android KeyStore...")
            // A failure to delete the old key is only logged, so the migration still completes
            // even if that key is already gone.
            if (storage.cipherFactory.hasPreviousKey()) {
                try {
                    storage.cipherFactory.previousKey(appContext).deleteKey()
                    (context as StorageCipher).clearKey(appContext)
                    Log.d("FlutterSecureStorage", "Old key deleted from KeyStore")
                } catch (e: Exception) {
                    Log.w("FlutterSecureStorage", "Failed to delete old key from KeyStore (may not exist)", e)
                }
            }
            // The storage switches to the new cipher only after every step above has succeeded.
            storage.storageCipher = newCipher
            Log.i(
                "FlutterSecureStorage",
                "Non-biometric\u2192Biometric migration WITH BACKUP completed! Data now requires biometric authentication."
            )
            completion.success(null)
        } catch (e: Exception) {
            Log.e("FlutterSecureStorage", "Failed to complete migration after authentication", e)
            completion.error(e)
        }
    }

    /**
     * Passes the prompt's error on as the cause of a new exception, so the caller sees both the
     * cancellation message and the original failure.
     */
    override fun onAuthenticationError(error: Exception?) {
        Log.e("FlutterSecureStorage", "Biometric authentication failed for migration", error)
        val wrapped = Exception("Migration cancelled: Biometric authentication failed", error)
        (cache as CompletionHandle).error(wrapped)
    }

    /**
     * Runs the main-thread check before changing anything, then sets operating mode 0 and unbinds
     * every key that bindToLifecycle recorded in registry.
     */
    fun unbindAll() {
        q0.j("CX:unbindAll")
        try {
            ThreadChecks.checkMainThread()
            applyOperatingMode(this, 0)
            (store as LifecycleCameraRepository?)!!.unbindAll(registry as HashSet<Any?>)
        } finally {
            // Placed in finally, so the trace section ends even when the thread check or the
            // unbind throws.
            Trace.endSection()
        }
    }

    /**
     * Holds lock while it stores the runtime and context, so a concurrent getCameraInfo cannot see
     * one field set and the other not. If the runtime has no lifecycle handle, the fields are
     * still stored but no listener is registered.
     */
    fun initialize(cameraX: CameraRuntime?, context: Context?) {
        synchronized(lock!!) {
            this.cameraX = cameraX
            this.context = context
            cameraX?.let { xz ->
                val handle = xz.lifecycleHandle ?: return@let
                val executor = CameraExecutors.mainThreadExecutor()
                val zV = HandleListener(this, executor)
                // The listener is registered before the task is posted to the same main-thread
                // executor, so it is already in place when that task runs.
                handle.listeners.add(zV)
                executor.execute(TaskRunnable(23, handle, this))
            }
        }
    }

    /**
     * Runs on Dispatchers.Default. runCatching turns any exception from ensureDisplaySize into a
     * failed Result instead of throwing it to the caller.
     */
    suspend fun capture(captureRequest: CaptureRequest): Result<CaptureRequest> {
        return withContext(Dispatchers.Default) {
            runCatching { ensureDisplaySize(this@CameraCaptureManager, captureRequest) }
        }
    }

    /**
     * Picks the camera that the selection chooses from the runtime's repository. It then keys its
     * cached info by camera id plus the resolved settings' compatibility id, so repeated calls for
     * the same camera and settings return the same AdaptedCameraInfo object.
     */
    fun getCameraInfo(transform: CameraSelection): AdaptedCameraInfo {
        q0.j("CX:getCameraInfo")
        try {
            val cam = (cameraX as CameraRuntime?)!!
            val strategy = transform.select(cam.cameraRepository.getCameras()).getCameraInfoInternal()
            val resolvedSelector = resolveCameraSettings(this, transform)

            val realInfo = strategy.getCameraId()
            val id = CameraKeys.create(realInfo, null, resolvedSelector.compatibilityId)

            // The lookup and the insert share one lock, so two threads asking for the same key
            // cannot both create and store different info objects.
            synchronized(lock!!) {
                val infos = cache as HashMap<Any?, Any?>
                return (infos[id] ?: AdaptedCameraInfo(strategy, resolvedSelector).also {
                    infos[id] = it
                }) as AdaptedCameraInfo
            }
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Takes metadata from the provider's cache under the cache's own monitor. On a miss it loads
     * the metadata on the background dispatcher, outside that monitor, so the cache stays unlocked
     * during the load.
     */
    suspend fun openCamera(
        cameraId: String,
        attempt: Int,
        requestTimestamp: Long,
        openPolicy: CameraOpenPolicy?,
        openHints: CameraOpenHints?
    ): Any? {
        val provider = input as Camera2MetadataProvider
        val metadata = synchronized(provider.metadataCache) {
            provider.metadataCache[cameraId] as CameraMetadataSnapshot?
        } ?: withContext(provider.threads.backgroundDispatcher) {
            provider.loadMetadata(cameraId)
        }
        val callbacks = context as InteropCallbacks
        // Every collaborator here comes from the fields set by the Camera2 constructor, so it only
        // works on an instance built that way.
        val stateHandler = CameraStateHandler(
            cameraId, metadata as CameraMetadataSnapshot, attempt, requestTimestamp,
            store as TimeSource, listener as CameraErrorListener, openPolicy,
            cameraX as Camera2Quirks, cache as Threads, openHints,
            callbacks.deviceStateCallback, callbacks.sessionStateCallback
        )
        return coroutineScope {
            stateHandler.awaitOpen(cameraId)
        }
    }

    companion object {

        /**
         * Returns the same request when rotation is null or is the identical object already on the
         * request. An equal but distinct rotation object still produces a copy, because the check
         * uses ===.
         */
        @JvmStatic
        fun applyRotation(call: CaptureRequest, rotation: CaptureRotation?): CaptureRequest {
            if (rotation == null) return call

            return if (call.rotation === rotation) {
                call
            } else {
                CaptureRequest.copyOf(call, null, null, rotation, 57343)
            }
        }

        @JvmStatic
        fun ensureDisplaySize(manager: CameraCaptureManager, captureRequest: CaptureRequest): CaptureRequest {
            val rect = captureRequest.size
            val width = rect.width
            val height = rect.height

            if (width > 0 && height > 0) {
                return captureRequest
            }

            val resources = captureRequest.view.resources
            val metrics = resources.displayMetrics
            val finalWidth = if (width > 0) width else metrics.widthPixels
            val finalHeight = if (height > 0) height else metrics.heightPixels

            val newRect = CaptureSize.copyOf(rect, finalWidth, finalHeight)
            return CaptureRequest.copyOf(captureRequest, null, newRect, null, 65471)
        }

        @JvmStatic
        fun captureMethodOf(destination: ScreenCapturer?): CaptureMethod {
            if (destination is PixelCopyCapturer) return CaptureMethod.PIXEL_COPY
            if (destination is LegacyDrawCapturer) return CaptureMethod.LEGACY_DRAW
            return CaptureMethod.LEGACY_DRAW
        }

        @JvmStatic
        fun resolveCameraSettings(manager: CameraCaptureManager, recOrRunnable: CameraSelection): CameraSettings {
            val iterator = recOrRunnable.filters.iterator()
            while (iterator.hasNext()) {
                val filter = iterator.next() as SelectionFilter
                val identifier = filter.identifier
                if (identifier != SelectionFilter.DEFAULT_IDENTIFIER) {
                    synchronized(SettingsRegistry.LOCK) {
                        SettingsRegistry.PROVIDERS[identifier] as SettingsProvider?
                    }
                    (manager.context as Context?)!!
                }
            }
            return CameraSettingsDefaults.DEFAULT
        }

        @JvmStatic
        fun applyOperatingMode(cameraManager: CameraCaptureManager, value: Int) {
            val maybeInstance = cameraManager.cameraX as CameraRuntime?
            val instance = maybeInstance ?: return

            val observer = instance.factoryHolder
            val nonNullObserver = observer ?: throw IllegalStateException("CameraX not initialized yet.")

            val octopus = nonNullObserver.coordinator as CameraCoordinator
            // The mode is written and the active cameras are read in the same locked block, so the
            // set that is updated matches the mode just recorded. If there is no active set, only
            // the mode is stored.
            val cbr = synchronized(octopus.lock) {
                octopus.operatingMode = value
                octopus.activeCameras
            }
            if (cbr == null) return

            octopus.concurrentEnabled = value == 2
            for (item in cbr.cameras()) {
                val childNode = item as CameraInternalHandle
                if (childNode !is Camera2CameraAdapter) continue
                // Only Camera2CameraAdapter cameras are changed. Mode 1 clears their concurrent
                // flag and mode 2 sets it; any other value leaves each session unchanged.
                when (value) {
                    1 -> {
                        val state = childNode.sessionState
                        synchronized(state.lock) {
                            state.concurrentModeOn = false
                        }
                    }
                    2 -> {
                        val state = childNode.sessionState
                        synchronized(state.lock) {
                            state.concurrentModeOn = true
                        }
                    }
                }
            }
        }

        @JvmStatic
        suspend fun captureWithFallback(
            manager: CameraCaptureManager,
            captureRequest: CaptureRequest,
            bitmap: Bitmap,
            lease: BitmapLease?,
            error: Exception,
            destination: ScreenCapturer?,
            rotation: CaptureRotation?
        ): CaptureResult {
            val config = manager.cameraX as FallbackConfig
            if (!config.enabled) {
                return CaptureResult(
                    Result.failure(error), bitmap, lease, captureMethodOf(destination), captureRequest
                )
            }
            val size = captureRequest.size
            // Clamps each side on its own. For example, 4000x3000 with limits 1920x1080 becomes
            // 1920x1080, while 800x600 under the same limits stays 800x600.
            val limitedWidth = Math.min(size.width, config.maxWidth)
            val limitedRequest = CaptureRequest.copyOf(
                captureRequest,
                null,
                CaptureSize.copyOf(size, limitedWidth, Math.min(captureRequest.size.height, config.maxHeight)),
                null,
                65471
            )
            // The original bitmap is released before the fallback one is acquired, so the pool can
            // reuse it; the original must not be used after this point.
            BitmapRecycler.release(bitmap, lease)

            val fallbackBitmap: Bitmap
            try {
                fallbackBitmap = (manager.input as BitmapPool).acquire(limitedRequest.size) as Bitmap
            } catch (e: Exception) {
                CaptureLogger.logFailure(CaptureMethod.LEGACY_DRAW, e)
                // On acquire failure, the result carries a fresh 100x100 bitmap with no lease, and
                // the exception chains both the primary error and the acquire error.
                val placeholder = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
                return CaptureResult(
                    Result.failure(FallbackCaptureException("Failed to acquire fallback resources", error, e)),
                    placeholder,
                    null,
                    captureMethodOf(destination),
                    captureRequest
                )
            }

            // Read right after the acquire, so it goes with the fallback bitmap just taken from
            // the pool.
            val fallbackLease = (manager.input as BitmapPool).lease
            val fallbackCapturer = LegacyDrawCapturer(manager.listener as CaptureLogger?)
            // Computed for the switch report; nothing consumes them.
            val fromMethod = captureMethodOf(destination)
            val toMethod = CaptureMethod.LEGACY_DRAW
            val reason = "Primary capture failed: " + error.message
            val rotatedRequest = applyRotation(limitedRequest, rotation)
            try {
                // If the capture runs past timeoutMillis, withTimeout throws
                // TimeoutCancellationException. That is an Exception, so the catch below reports
                // it as a fallback failure and returns the fallback bitmap and lease to the
                // caller.
                return withTimeout(config.timeoutMillis) {
                    fallbackCapturer.capture(rotatedRequest, fallbackBitmap, fallbackLease)
                } as CaptureResult
            } catch (e: Exception) {
                val method = CaptureMethod.LEGACY_DRAW
                CaptureLogger.logFailure(method, e)
                return CaptureResult(
                    Result.failure(FallbackCaptureException("Both primary and fallback capture failed", error, e)),
                    fallbackBitmap,
                    fallbackLease,
                    method,
                    rotatedRequest
                )
            }
        }

        @JvmStatic
        fun bindToLifecycle(
            manager: CameraCaptureManager,
            owner: LifecycleOwner,
            selector: CameraSelection,
            bundle: UseCaseBundle
        ): LifecycleBoundCamera? {
            val layout = LayoutSettings.DEFAULT
            q0.j("CX:bindToLifecycle-internal")
            try {
                ThreadChecks.checkMainThread()
                val runtime = (manager.cameraX as CameraRuntime?)!!
                val camera = selector.select(runtime.cameraRepository.getCameras())
                camera.setPrimary(true)
                val cameraInfo = manager.getCameraInfo(selector)
                val cameraKey = CameraKeys.fromCameraInfo(cameraInfo, null)
                val repository = (manager.store as LifecycleCameraRepository?)!!
                // Looks up the owner's camera by identity hash plus camera key. If that camera's
                // primary or secondary internal camera has been removed, the entry is dropped, so
                // a fresh camera is created below.
                var boundCamera = synchronized(repository.lock) {
                    val identityHashCode = System.identityHashCode(owner)
                    val key = LifecycleCameraKey(identityHashCode, cameraKey)
                    var found = repository.cameraMap[key] as LifecycleBoundCamera?
                    if (found != null) {
                        val adapter = found.adapter
                        val secondary = adapter.secondaryInfo
                        val removed = adapter.primaryInfo.cameraInternal.isRemoved() ||
                            (secondary != null && secondary.cameraInternal.isRemoved())
                        if (removed) {
                            repository.remove(found)
                            found = null
                        }
                    }
                    found
                }

                val boundCameras = (manager.store as LifecycleCameraRepository?)!!.lifecycleCameras()
                // Rejects the whole call before creating or binding anything if any use case in
                // the bundle is already bound to another owner's camera.
                for (useCase in bundle.useCases as List<CameraUseCase>) {
                    for (item in boundCameras) {
                        val other = item as LifecycleBoundCamera
                        if (other.isBound(useCase) && other.lifecycleOwner() != owner) {
                            val message = String.format(
                                "Use case %s already bound to a different lifecycle.",
                                *arrayOf<Any?>(useCase)
                            )
                            throw IllegalStateException(message)
                        }
                    }
                }

                if (boundCamera == null) {
                    val createRepository = (manager.store as LifecycleCameraRepository?)!!
                    val createRuntime = (manager.cameraX as CameraRuntime?)!!
                    val components = createRuntime.components
                        ?: throw IllegalStateException("CameraX not initialized yet.")
                    val configProvider = components.configProvider as UseCaseConfigProvider
                    val coordinator = components.coordinator as CameraCoordinator
                    val surfaceManager = components.surfaceManager as SurfaceManager
                    // The same default layout is passed for both layout arguments.
                    val useCaseAdapter = UseCaseAdapter(
                        camera, null, cameraInfo, null, layout, layout, coordinator, surfaceManager, configProvider
                    )
                    val overridesRuntime = (manager.cameraX as CameraRuntime?)!!
                    boundCamera = createRepository.create(
                        owner, useCaseAdapter, overridesRuntime.concurrencyState.value as ConcurrencyOverrides
                    )
                }

                // An empty bundle only creates or returns the camera. No key is recorded for it,
                // so unbindAll will not cover that pairing.
                if (!(bundle.useCases as List<*>).isEmpty()) {
                    val bindRepository = (manager.store as LifecycleCameraRepository?)!!
                    val bindRuntime = (manager.cameraX as CameraRuntime?)!!
                    val factoryHolder = bindRuntime.factoryHolder
                        ?: throw IllegalStateException("CameraX not initialized yet.")
                    bindRepository.bind(boundCamera, bundle, factoryHolder.coordinator as CameraCoordinator)
                    val keys = manager.registry as HashSet<Any?>
                    val identityHashCode = System.identityHashCode(owner)
                    // Records the same owner-and-camera key used for the lookup above, so
                    // unbindAll can release exactly the pairings bound here.
                    keys.add(LifecycleCameraKey(identityHashCode, cameraKey))
                }
                return boundCamera
            } finally {
                Trace.endSection()
            }
        }
    }
}
