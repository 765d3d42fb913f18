/*
 * Runs many unrelated callback and factory roles through one class: the constructor fixes an
 * integer [kind] and puts the object each role works on into [payload]. Most methods cast
 * [payload] to the type their role expects, so calling a method on an instance built for another
 * role fails at the cast. A few methods branch on [kind] themselves, but most assume it. The
 * largest paths are the DASH manifest callbacks, which report, retry or install a reloaded
 * manifest and then settle a clock offset, and the recursive camera feature-group search. Other
 * paths build a device metadata JSON object, turn input events into pointer changes while keeping
 * per-pointer history in [payload] between calls, and walk fragment trees for resumed fragments.
 */
package app.core

import activityresult.ResultCallback
import activityresult.ResultData
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.os.Build
import android.util.Log
import androidx.camera.core.featuregroup.impl.UseCaseType
import androidx.camera.core.featuregroup.impl.feature.FeatureTypeInternal
import androidx.compose.ui.platform.AndroidComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import appinfo.AppInfo
import camera.AnalysisUseCase
import camera.CameraUseCase
import camera.CloseableResource
import camera.ImageCaptureUseCase
import camera.PreviewUseCase
import cameraerrors.CameraInfoUnavailableException
import camerainfo.CameraDetails
import capture.UseCases
import collection.LongMap
import com.android.billingclient.api.ProxyBillingActivityV2
import com.uxcam.env.Environment
import config.FeatureGroupConfig
import config.SessionDefaults
import crypto.CryptoSettings
import dash.DashSource
import dash.Iso8601TimeParser
import datasource.CleartextBlockedException
import datasource.DataSourceError
import drm.DrmEventDispatcher
import drm.DrmSessionError
import failures.AppException
import features.GroupableFeature
import futures.FutureListener
import group.ResolvedFeatureGroup
import helpers.Utils
import hls.HlsPeriod
import http.ApiCall
import http.ApiResponse
import http.ResponseCallback
import http.ResponseFuture
import imagedecode.DecodeOptions
import imagedecode.DecoderListener
import imageloading.FragmentTreeNode
import imageloading.RequestFragment
import inject.ContextModule
import inject.Factory
import inputevent.InputEvent
import layout.ItemProvider
import lazylist.MeasuredItem
import loading.LoadTask
import loading.LoaderCallback
import loading.ParsingLoadTask
import loading.TaskLoader
import loading.UnexpectedLoadException
import logging.Logger
import manifest.DashManifestInfo
import manifesterrors.StaleManifestException
import media.Constants
import media.ParsingException
import media.TrackGroupInfo
import mediautil.MediaLog
import mediautil.Util
import okhttp3.OkHttpClient
import org.json.JSONObject
import parsing.TextParser
import pointer.PointerChange
import pointer.PointerEventData
import pointer.PointerSnapshot
import purchases.ProductQuery
import resolver.ResolveResult
import resolver.Resolved
import resolver.Unresolved
import resolver.UseCaseRequirement
import retry.LoadErrorAction
import sdk.DefaultEnvironmentProvider
import sdk.EventLogger
import sdk.FragmentFilter
import sdk.SdkLocator
import sdk.SessionState
import sdk.UxConfigRepository
import snapshot.Snapshots
import source.LoadEvent
import source.LoaderReadyCallback
import source.SequenceableSource
import source.TrackGroupList
import stabilization.StabilizationMode
import stabilization.VideoStabilization
import state.SessionStore
import support.StateHolder
import tasks.PendingTask
import validation.Checks
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation

// One class serving several roles; [kind] selects the role and [payload] holds the object it works on.
class TaggedDelegate : Factory, FutureListener, FragmentTreeNode, ResponseCallback, LoaderCallback, ResultCallback, LoaderReadyCallback {

    /**
     * Selects the role and is fixed at construction; the values this class tests or sets are 5, 7,
     * 10, 17, 25, 26, 27 and 29, and any other value lands in the else branch of each when.
     */
    @JvmField
    val kind: Int
    /**
     * Role-specific object; it is mutable, so setProductList can replace it after construction,
     * and it stays null after the (kind, flags) constructor until something assigns it.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Wraps an object that already exists, such as a DashSource, HlsPeriod, continuation, future
     * or pending task, for the roles that act on it.
     */
    constructor(kind: Int, delegate: Any?) {
        this.kind = kind
        payload = delegate
    }

    constructor(kind: Int, flags: Boolean) {
        this.kind = kind
    }

    /**
     * Fixes kind at 29 and stores device and session metadata as a JSONObject. The environment
     * comes from the repository's config, or from the provider's per-context default when the
     * config has none.
     */
    constructor(context: Context, defaultEnvironmentProvider: DefaultEnvironmentProvider, uxConfigRepository: UxConfigRepository) {
        this.kind = 29
        val environment: Environment = uxConfigRepository.config().environment
            ?: DefaultEnvironmentProvider.environmentFor(context)
        // Both counters are read from the same preferences file in private mode, and a missing key
        // reads as 0.
        val sessionPreferences = context.getSharedPreferences("UXCamPreferences", 0)
        val sessionCount = if (sessionPreferences == null) 0 else sessionPreferences.getInt("recorded_session_count", 0)
        val videoPreferences = context.getSharedPreferences("UXCamPreferences", 0)
        val videoCount = if (videoPreferences == null) 0 else videoPreferences.getInt("recorded_video_count", 0)
        val deviceId = Utils.deviceId(context)
        var buildIdentifier: String? = SdkLocator.components().buildIdentifier
        // A null or empty build identifier falls back to the application's package name.
        if (buildIdentifier == null || buildIdentifier.isEmpty()) {
            buildIdentifier = context.applicationInfo.packageName
        }
        val deviceType = if (Utils.isTablet(context)) "Tablet" else "Phone"
        // The first element of the version info pair is cast to String and used as the app
        // version.
        val appVersion = AppInfo.versionInfo(context).first as String
        val osVersion = Build.VERSION.RELEASE
        val deviceModel = Build.MODEL
        // The two recorded counts go in as Int values and every other entry as a String.
        payload = JSONObject(
            mapOf(
                "buildIdentifier" to buildIdentifier,
                "deviceId" to deviceId,
                "osVersion" to osVersion,
                "platform" to "android",
                "deviceType" to deviceType,
                "deviceModelName" to deviceModel,
                "appVersion" to appVersion,
                "sdkVersion" to "3.10.6",
                "sdkVersionNumber" to "640",
                "sessionsRecordedOnDevice" to sessionCount,
                "videosRecordedOnDevice" to videoCount,
                "environment" to environment.toString()
            )
        )
    }

    /**
     * Creates a payload the instance owns: 17 gives an empty LongMap (the type produce reads and
     * writes), 25 a session store with default settings, 26 a weakly held set, 27 a configured
     * HTTP client, and any other kind an empty HashMap.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            17 -> payload = LongMap(null)
            25 -> {
                val environmentProvider = DefaultEnvironmentProvider(0)
                payload = SessionStore(environmentProvider, SessionDefaults(), null)
            }
            26 -> {
                // Backed by a WeakHashMap, so an element drops out once nothing else references
                // it; the set is not synchronized.
                val set: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
                payload = set
            }
            27 -> {
                // The client has no response cache, and its connect, read, write and whole-call
                // timeouts are each 30000 ms.
                val builder = OkHttpClient.Builder().cache(null)
                val unit = TimeUnit.MILLISECONDS
                payload = builder.connectTimeout(30000L, unit).readTimeout(30000L, unit).writeTimeout(30000L, unit)
                    .callTimeout(30000L, unit).build()
            }
            else -> payload = HashMap<Any?, Any?>()
        }
    }

    fun requiresSecureDecoder(mimeType: String): Boolean = false

    /**
     * Forwards the request to the HLS period's own callback, passing the period rather than the
     * source that asked.
     */
    override fun onContinueLoadingRequested(source: SequenceableSource) {
        val period = payload as HlsPeriod
        period.callback.onContinueLoadingRequested(period)
    }

    /**
     * Reports a manifest load start to the source's event dispatcher. With retryCount 0 the event
     * has only the data spec and start time; on a retry it also carries the data source's last
     * URI, headers, duration and bytes read.
     */
    override fun onLoadStarted(task: LoadTask, elapsedRealtimeMs: Long, loadDurationMs: Long, retryCount: Int) {
        val loadTask = task as ParsingLoadTask
        val source = payload as DashSource
        val loadEvent: LoadEvent
        if (retryCount == 0) {
            loadEvent = LoadEvent(loadTask.dataSpec, elapsedRealtimeMs)
        } else {
            val dataSource = loadTask.dataSource
            loadEvent = LoadEvent(loadTask.dataSpec, dataSource.lastUri, dataSource.lastHeaders, elapsedRealtimeMs, loadDurationMs, dataSource.bytesRead)
        }
        val type = loadTask.type
        // Only the event, the task type and the retry count vary between calls; every other
        // argument is fixed.
        source.eventDispatcher.loadStarted(loadEvent, type, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L, retryCount)
    }

    /**
     * Kind 10 completes the future exceptionally; any other kind treats payload as a coroutine
     * continuation and resumes it with the failure, so the suspended caller sees t thrown.
     */
    override fun onFailure(call: ApiCall, t: Throwable) {
        when (kind) {
            10 -> (payload as ResponseFuture).completeExceptionally(t)
            else -> (payload as Continuation<Any?>).resumeWith(Result.failure(t))
        }
    }

    /**
     * Kind 10 hands the whole response to the future whatever its status. Other kinds resume the
     * continuation with the body when raw.isSuccessful holds, and otherwise with an AppException
     * wrapping the response.
     */
    override fun onResponse(call: ApiCall, response: ApiResponse) {
        when (kind) {
            10 -> (payload as ResponseFuture).complete(response)
            else -> {
                val successful = response.raw.isSuccessful
                val continuation = payload as Continuation<Any?>
                if (successful) {
                    continuation.resumeWith(Result.success(response.body))
                } else {
                    continuation.resumeWith(Result.failure(AppException(response)))
                }
            }
        }
    }

    /**
     * The store's current holder must be an AtomicReference; its value is cast to a non-null
     * SessionState, so a null value fails at the cast.
     */
    fun currentSession(): SessionState {
        val session: SessionState = ((payload as SessionStore).current as AtomicReference<*>).get() as SessionState
        return session
    }

    fun acquire(eventDispatcher: DrmEventDispatcher) {}

    /**
     * Sends the billing response code and the result intent's extras to the activity's receiver if
     * it has one, logs when the outcome is not resultCode -1 with responseCode 0, and then
     * finishes the activity on every path that does not throw.
     */
    override fun onActivityResult(result: Any?) {
        val activityResult = result as ResultData
        val activity = payload as ProxyBillingActivityV2
        val data = activityResult.data
        val responseCode = com.google.android.gms.internal.play_billing.v_2.e("ProxyBillingActivityV2", data).a
        val receiver = activity.e
        // With no result intent the extras are null; with no receiver nothing is sent, but the
        // activity still finishes.
        receiver?.send(responseCode, data?.extras)
        val resultCode = activityResult.resultCode
        if (resultCode != -1 || responseCode != 0) {
            com.google.android.gms.internal.play_billing.v_2.h(
                "ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: $resultCode and billing's responseCode: $responseCode"
            )
        }
        activity.finish()
    }

    /**
     * Only kind 5 reacts, closing the resource held in payload; every other kind ignores the
     * failure.
     */
    override fun onFailure(t: Throwable) {
        when (kind) {
            5 -> (payload as CloseableResource).close()
            else -> {}
        }
    }

    /**
     * Applies a freshly parsed DASH manifest. It reports completion, rejects out-of-sync or stale
     * dynamic manifests with bounded delayed reloads, then installs the manifest and either
     * processes it at once or first obtains a clock offset.
     */
    override fun onLoadCompleted(task: LoadTask, elapsedRealtimeMs: Long, loadDurationMs: Long) {
        val loadTask = task as ParsingLoadTask
        val source = payload as DashSource
        val dataSource = loadTask.dataSource
        val loadEvent = LoadEvent(loadTask.dataSpec, dataSource.lastUri, dataSource.lastHeaders, elapsedRealtimeMs, loadDurationMs, dataSource.bytesRead)
        source.eventDispatcher.loadCompleted(loadEvent, loadTask.type)
        val newManifest = loadTask.result as DashManifestInfo
        val oldManifest = source.manifest
        // A null previous manifest counts as zero periods, so on the first load nothing is counted
        // as removed.
        val oldPeriodCount = if (oldManifest == null) 0 else oldManifest.periods.size
        val newPeriodStartMs = newManifest.getPeriod(0).startMs
        // Number of leading periods of the old manifest that the new one no longer contains.
        var removedPeriodCount = 0
        // Example: old periods start at 0, 10000 and 20000 and the new manifest's first period
        // starts at 10000; the loop stops at index 1, so removedPeriodCount is 1.
        while (removedPeriodCount < oldPeriodCount && source.manifest.getPeriod(removedPeriodCount).startMs < newPeriodStartMs) {
            removedPeriodCount++
        }
        if (newManifest.dynamic) {
            var isStale = true
            // Example: with 3 old periods, none removed, and a new manifest holding 2, 3 > 2, so
            // isStale stays true and the load goes down the stale path.
            if (oldPeriodCount - removedPeriodCount > newManifest.periods.size) {
                MediaLog.warn("DashMediaSource", "Loaded out of sync manifest")
            } else {
                val expiredPublishTimeUs = source.expiredManifestPublishTimeUs
                // The publish time is scaled by 1000 to compare with the microsecond expiry mark.
                // When that mark equals the sentinel value, the comparison is skipped and any
                // publish time is accepted.
                if (expiredPublishTimeUs == -9223372036854775807L || newManifest.publishTimeMs * 1000L > expiredPublishTimeUs) {
                    source.staleManifestReloadAttempt = 0
                    isStale = false
                } else {
                    MediaLog.warn("DashMediaSource", "Loaded stale dynamic manifest: " + newManifest.publishTimeMs + ", " + source.expiredManifestPublishTimeUs)
                }
            }
            if (isStale) {
                // The post-increment compares the count from before this attempt. With a minimum
                // retry count of 3, the first three stale loads reload after 0, 1000 and 2000 ms,
                // and the fourth sets the fatal error; delays are capped at 5000 ms.
                if (source.staleManifestReloadAttempt++ < source.loadErrorPolicy.minimumRetryCount(loadTask.type)) {
                    val delayMs = Math.min((source.staleManifestReloadAttempt - 1) * 1000, 5000).toLong()
                    source.handler.postDelayed(source.refreshManifestRunnable, delayMs)
                    return
                }
                // Returning here leaves source.manifest unchanged, so the previous manifest stays
                // installed while the error is stored on the source.
                source.manifestFatalError = StaleManifestException()
                return
            }
        }
        source.manifest = newManifest
        val loadPending = source.manifestLoadPending
        // A pending load flag survives only for dynamic manifests; a static manifest clears it.
        source.manifestLoadPending = newManifest.dynamic and loadPending
        // The start time is worked back from the end: a load finishing at 50000 after 300 ms gives
        // 49700.
        source.manifestLoadStartTimestampMs = elapsedRealtimeMs - loadDurationMs
        source.manifestLoadEndTimestampMs = elapsedRealtimeMs
        // Period ids keep counting across refreshes, so dropping two leading periods advances
        // firstPeriodId by two.
        source.firstPeriodId += removedPeriodCount
        // The URI is replaced only when this load used the current manifest URI, so an older load
        // cannot overwrite a URI that changed meanwhile. The manifest's own location wins,
        // otherwise the data source's last URI, which must be non-null.
        synchronized(source.manifestUriLock) {
            if (loadTask.dataSpec.uri == source.manifestUri) {
                val location = source.manifest.location
                source.manifestUri = location ?: Checks.checkNotNull(loadTask.dataSource.lastUri)
            }
        }
        val manifest = source.manifest
        // A dynamic manifest needs a clock offset before processing. Once the offset differs from
        // the sentinel, later loads skip this block and go straight to processManifest.
        if (manifest.dynamic && source.elapsedRealtimeOffsetMs == -9223372036854775807L) {
            val utcTiming = manifest.utcTiming
            if (utcTiming != null) {
                val scheme = utcTiming.scheme as String?
                when {
                    // Direct schemes carry the time in the value itself, and the offset is the
                    // parsed time minus the load-end timestamp; for example, 1000000 minus 49700
                    // gives 950300. A parse failure goes to onUtcTimingError instead of
                    // processing.
                    scheme == "urn:mpeg:dash:utc:direct:2014" || scheme == "urn:mpeg:dash:utc:direct:2012" -> {
                        try {
                            source.elapsedRealtimeOffsetMs = Util.parseXsDateTime(utcTiming.value as String?) - source.manifestLoadEndTimestampMs
                            source.processManifest(true)
                        } catch (e: ParsingException) {
                            source.onUtcTimingError(e)
                        }
                    }
                    // The HTTP schemes pass the element and a parser (ISO 8601 or plain text) to
                    // resolveUtcTimingHttp, which owns the next step.
                    scheme == "urn:mpeg:dash:utc:http-iso:2014" || scheme == "urn:mpeg:dash:utc:http-iso:2012" ->
                        source.resolveUtcTimingHttp(utcTiming, Iso8601TimeParser())
                    scheme == "urn:mpeg:dash:utc:http-xsdate:2014" || scheme == "urn:mpeg:dash:utc:http-xsdate:2012" ->
                        source.resolveUtcTimingHttp(utcTiming, TextParser(8))
                    scheme == "urn:mpeg:dash:utc:ntp:2014" || scheme == "urn:mpeg:dash:utc:ntp:2012" ->
                        source.loadNtpTimeOffset()
                    else -> source.onUtcTimingError(IOException("Unsupported UTC timing scheme"))
                }
                // Every scheme branch hands off its own next step, so the processManifest call at
                // the end is skipped.
                return
            }
            // Without a UTC timing element, the offset falls back to an NTP lookup.
            source.loadNtpTimeOffset()
            return
        }
        // Reached for static manifests and for dynamic ones whose offset is already known.
        source.processManifest(true)
    }

    /**
     * Supplies the application package name from the module's context; a null name throws
     * NullPointerException instead of being returned.
     */
    override fun get(): Any {
        val context: Context = (payload as ContextModule).context as Context
        val packageName: String? = context.packageName
        return packageName ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    fun getSchemeUuid(): UUID = Constants.DEFAULT_SCHEME_UUID

    fun release(eventDispatcher: DrmEventDispatcher) {}

    /**
     * Payload must itself be the error; any other payload fails at the cast.
     */
    fun getError(): DrmSessionError = payload as DrmSessionError

    /**
     * Kind 7 appends the request fragment to the default identity string; other kinds return the
     * default string unchanged.
     */
    override fun toString(): String {
        when (kind) {
            7 -> return super.toString() + "{fragment=" + (payload as RequestFragment) + "}"
            else -> return super.toString()
        }
    }

    fun getCryptoConfig(): CryptoSettings? = null

    /**
     * Kind 5 does nothing on success; every other kind runs the PendingTask in payload, so such
     * instances must wrap one.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            5 -> {}
            else -> (payload as PendingTask).run()
        }
    }

    fun getState(): Int = 1

    /**
     * Depth-first search over optional candidates in priority order: at each index it tries
     * including candidates[index] first, then leaving it out, and returns the first combination
     * that validates. With candidates [A, B] the order is {A,B}, {A}, {B}, then none, each added
     * to the required features, so up to 2^n combinations are checked.
     */
    fun resolveByPriority(config: FeatureGroupConfig, candidates: ArrayList<*>, index: Int, selected: List<*>): ResolveResult {
        if (index >= candidates.size) {
            // Set plus List yields a set, so a candidate equal to a required feature is counted
            // once.
            val features = (config.features as Set<*>) + selected
            Logger.debug("DefaultFeatureGroupResolver", "getFeatureListResolvedByPriority: features = $features, useCases = " + (config.useCases as List<*>))
            val featureTypes = features.map { (it as GroupableFeature).featureType() }
            // Two features of the same type cannot be combined.
            for (featureType in featureTypes.toSet()) {
                val sameType = features.filter { (it as GroupableFeature).featureType() == featureType }
                // For example, two frame-rate features in one combination make it Unresolved, and
                // the search moves on to the next combination.
                if (sameType.size > 1) {
                    return Unresolved.INSTANCE
                }
            }
            // This group is only used for validation; the Resolved result wraps a newly built
            // group.
            val featureGroup = ResolvedFeatureGroup(features)
            val cameraDetails = payload as CameraDetails
            for (item in features) {
                val feature = item as GroupableFeature
                // Each feature is checked against the camera on its own before the group is
                // validated as a whole.
                if (!feature.isSupported(config, cameraDetails)) {
                    Logger.debug("CameraInfoInternal", "$feature is not supported.")
                    return Unresolved.INSTANCE
                }
            }
            try {
                Utils.validateFeatureGroup(cameraDetails, config, featureGroup)
            } catch (e: Exception) {
                // Only invalid-argument and unavailable-camera-info failures count as unsupported;
                // any other exception escapes the whole search.
                if (e !is IllegalArgumentException && e !is CameraInfoUnavailableException) {
                    throw e
                }
                if (Logger.isLoggable(3, "CameraInfoInternal")) {
                    Log.d("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e)
                }
                return Unresolved.INSTANCE
            }
            return Resolved(ResolvedFeatureGroup(features))
        }
        val nextIndex = index + 1
        // Trying inclusion first means earlier candidates are kept whenever some valid combination
        // contains them.
        val withCandidate = resolveByPriority(config, candidates, nextIndex, selected + candidates[index])
        if (withCandidate is Resolved) {
            return withCandidate
        }
        // Falls back to skipping the candidate; when every candidate is skipped, the leaf tests
        // the required features alone.
        return resolveByPriority(config, candidates, nextIndex, selected)
    }

    /**
     * Each call decrements the period's pending count, and only the call that brings it to zero or
     * below continues. That call concatenates every wrapper's track groups in wrapper order and
     * notifies the period's callback; for example, wrappers with 2 and 3 groups give 5 entries,
     * indices 0–1 from the first and 2–4 from the second.
     */
    fun onPrepared() {
        val period = payload as HlsPeriod
        if (--period.pendingPrepareCount > 0) {
            return
        }
        val streamWrappers = period.streamWrappers
        var totalTrackGroupCount = 0
        for (wrapper in streamWrappers) {
            wrapper.assertPrepared()
            totalTrackGroupCount += wrapper.trackGroups.length
        }
        // The first pass sizes the array so that the second pass fills every slot exactly.
        val trackGroups = arrayOfNulls<TrackGroupInfo>(totalTrackGroupCount)
        var trackGroupIndex = 0
        for (wrapper in period.streamWrappers) {
            wrapper.assertPrepared()
            val wrapperTrackGroupCount = wrapper.trackGroups.length
            var i = 0
            while (i < wrapperTrackGroupCount) {
                wrapper.assertPrepared()
                trackGroups[trackGroupIndex] = wrapper.trackGroups.get(i)
                i++
                trackGroupIndex++
            }
        }
        period.trackGroups = TrackGroupList(trackGroups)
        period.callback.onPrepared(period)
    }

    private fun ignoreError(error: Throwable) {}

    /**
     * Decodes through ImageDecoder with a listener built around this instance; an IOException is
     * logged and yields null, while other exceptions propagate.
     */
    fun decodeImage(buffer: ByteBuffer, options: DecodeOptions): Bitmap? {
        val source = ImageDecoder.createSource(buffer)
        try {
            return ImageDecoder.decodeBitmap(source, DecoderListener(this))
        } catch (e: IOException) {
            Log.e("FlutterImageDecoderImplDefault", "Failed to decode image", e)
            return null
        }
    }

    /**
     * Passes cancellation straight to the source's own handler.
     */
    override fun onLoadCanceled(task: LoadTask, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean) {
        val loadTask = task as ParsingLoadTask
        (payload as DashSource).onLoadCanceled(loadTask, elapsedRealtimeMs, loadDurationMs)
    }

    /**
     * Reports the failure to the dispatcher and decides whether to retry. A retryable error waits
     * (errorCount − 1) × 1000 ms, capped at 5000: the third error waits 2000 ms, and the sixth and
     * later wait 5000 ms.
     */
    override fun onLoadError(task: LoadTask, elapsedRealtimeMs: Long, loadDurationMs: Long, error: IOException, errorCount: Int): LoadErrorAction {
        val loadTask = task as ParsingLoadTask
        val source = payload as DashSource
        val dataSource = loadTask.dataSource
        val loadEvent = LoadEvent(loadTask.dataSpec, dataSource.lastUri, dataSource.lastHeaders, elapsedRealtimeMs, loadDurationMs, dataSource.bytesRead)
        // Errors that retrying cannot fix anywhere in the cause chain stop the load.
        var cause: Throwable? = error
        var retryDelayMs: Long
        while (true) {
            if (cause == null) {
                retryDelayMs = Math.min((errorCount - 1) * 1000, 5000).toLong()
                break
            } else if (cause is ParsingException || cause is FileNotFoundException || cause is CleartextBlockedException || cause is UnexpectedLoadException || (cause is DataSourceError && cause.reason == 2008)) {
                // A computed delay never exceeds 5000, so it cannot equal this sentinel, which
                // later selects the fatal action.
                retryDelayMs = -9223372036854775807L
                break
            } else {
                cause = cause.cause
            }
        }
        val action: LoadErrorAction = if (retryDelayMs == -9223372036854775807L) TaskLoader.DONT_RETRY_FATAL else LoadErrorAction(0, retryDelayMs, false)
        // Fatal errors are reported as canceled, while retries are not.
        val wasCanceled: Boolean = !action.isRetry()
        source.eventDispatcher.loadError(loadEvent, loadTask.type, error, wasCanceled)
        return action
    }

    /**
     * Converts an input event into pointer changes keyed by pointer id, pairing each pointer's
     * current state with what was stored for it after the previous event. A pointer with no stored
     * entry uses its own uptime and position as previous values and previous-down false, so it
     * shows up as a new press.
     */
    fun produce(event: InputEvent, view: AndroidComposeView): StateHolder {
        val pointers = event.pointers as ArrayList<*>
        val changes = LongMap(pointers.size)
        val size = pointers.size
        for (i in 0 until size) {
            val data = pointers[i] as PointerEventData
            val previousPointers = payload as LongMap
            val previous = previousPointers.get(data.id) as PointerSnapshot?
            val previousUptime: Long
            val previousDown: Boolean
            val previousPosition: Long
            if (previous == null) {
                previousUptime = data.uptime
                previousPosition = data.position
                previousDown = false
            } else {
                // The stored position is in screen coordinates and is converted through the view
                // now, so a view that moved between events still gives a previous position in
                // current local coordinates.
                previousPosition = view.screenToLocal_MK_Hz9U(previous.positionOnScreen)
                previousUptime = previous.uptime
                previousDown = previous.down
            }
            changes.set(
                data.id,
                PointerChange(
                    data.id, data.uptime, data.position, data.down, data.pressure,
                    previousUptime, previousPosition, previousDown, data.type, data.historical,
                    data.scrollDelta, data.scale, data.panOffset, data.originalPosition
                )
            )
            val id = data.id
            val down = data.down
            // Remember pointers that are still down for the next event.
            if (down) {
                previousPointers.set(id, PointerSnapshot(data.uptime, data.positionOnScreen, down))
            } else {
                // A released pointer is forgotten, so a later event with the same id starts as a
                // new press.
                previousPointers.remove(id)
            }
        }
        return StateHolder(changes, event)
    }

    /**
     * Rejects an empty list and any list mixing product types; play_pass_subs entries are left out
     * of the type check. For example, [subs, play_pass_subs] passes, and [subs, inapp] throws. The
     * checked list then replaces payload.
     */
    fun setProductList(productList: ArrayList<*>) {
        if (productList.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        val productTypes = HashSet<Any?>()
        for (product in productList as ArrayList<ProductQuery>) {
            if ("play_pass_subs" != product.productType) {
                productTypes.add(product.productType)
            }
        }
        if (productTypes.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }
        payload = com.google.android.gms.internal.play_billing.s_2.j(productList)
    }

    companion object {
        @JvmField
        var instance: TaggedDelegate? = null

        @JvmStatic
        fun childFragmentManagerOf(fragment: Fragment): FragmentManager? {
            return try {
                fragment.childFragmentManager
            } catch (e: IllegalStateException) {
                val eventMap = HashMap<String, Any?>()
                val eventName = "[ #event# ]".replace("#event#", "EXCEPTION")
                eventMap["site_of_error"] = "UXCamFragmentDataBuilder::getChildFragmentManager()"
                eventMap["reason"] = e.message
                EventLogger.log(eventName, eventMap)
                null
            }
        }

        @JvmStatic
        fun trackResumedFragments(fragmentManager: FragmentManager) {
            val components = SdkLocator.components()
            if (components.fragmentTracker == null) {
                components.fragmentTracker = StateHolder(components.sessionData())
            }
            val tracker: StateHolder = components.fragmentTracker!!
            // Null entries are skipped, as are fragments that are not resumed; children of skipped
            // fragments are never visited.
            for (item in fragmentManager.c.f() as List<*>) {
                val fragment = item as Fragment?
                if (fragment != null && fragment.isResumed && !FragmentFilter.isExcluded(fragment)) {
                    // A failure while reporting one fragment, or while reading its children, is
                    // swallowed so that the remaining fragments are still visited.
                    try {
                        tracker.onFragmentResumed(fragmentManager, fragment)
                    } catch (e: Exception) {
                    }
                    try {
                        val childFragmentManager = fragment.childFragmentManager
                        trackResumedFragments(childFragmentManager)
                    } catch (e: Exception) {
                    }
                }
            }
        }

        // Returns the use case a feature needs when none of the given use cases provides it.
        @JvmStatic
        fun findMissingUseCase(feature: GroupableFeature, useCases: List<CameraUseCase>): UseCaseRequirement? {
            // Image capture, preview and analysis are detected by type, but video capture only
            // through UseCases.isVideoCapture.
            val hasImageCapture = useCases.any { it is ImageCaptureUseCase }
            val hasPreviewOrVideo = useCases.any { it is PreviewUseCase || UseCases.isVideoCapture(it) }
            val hasStreamingUseCase = useCases.any { it is PreviewUseCase || it is AnalysisUseCase || UseCases.isVideoCapture(it) }
            val hasVideoCapture = useCases.any { UseCases.isVideoCapture(it) }

            val requiredUseCase: String?
            when (feature.featureType()) {
                // For example, a frame-rate feature with only image capture present yields a
                // requirement naming preview, video capture or image analysis, and with a preview
                // present it yields null.
                FeatureTypeInternal.IMAGE_FORMAT -> requiredUseCase = if (hasImageCapture) null else UseCaseType.IMAGE_CAPTURE.toString()
                FeatureTypeInternal.DYNAMIC_RANGE -> requiredUseCase = if (hasPreviewOrVideo) null else UseCaseType.PREVIEW.toString() + " or " + UseCaseType.VIDEO_CAPTURE
                FeatureTypeInternal.FPS_RANGE -> requiredUseCase = if (hasStreamingUseCase) null else UseCaseType.PREVIEW.toString() + " or " + UseCaseType.VIDEO_CAPTURE + " or " + UseCaseType.IMAGE_ANALYSIS
                FeatureTypeInternal.VIDEO_STABILIZATION -> {
                    val stabilization = feature as VideoStabilization
                    // Preview stabilization accepts any streaming use case, ON needs video
                    // capture, and any other mode needs nothing.
                    when (stabilization.mode) {
                        StabilizationMode.PREVIEW -> requiredUseCase = if (hasStreamingUseCase) null else UseCaseType.PREVIEW.toString() + " or " + UseCaseType.VIDEO_CAPTURE + " or " + UseCaseType.IMAGE_ANALYSIS
                        StabilizationMode.ON -> requiredUseCase = if (hasVideoCapture) null else UseCaseType.VIDEO_CAPTURE.toString()
                        else -> requiredUseCase = null
                    }
                }
                // Any feature type not listed here throws AppException instead of returning a
                // requirement.
                FeatureTypeInternal.RECORDING_QUALITY -> requiredUseCase = if (hasVideoCapture) null else UseCaseType.VIDEO_CAPTURE.toString()
                else -> throw AppException(false)
            }
            return if (requiredUseCase != null) UseCaseRequirement(requiredUseCase, feature) else null
        }

        @JvmStatic
        fun measureItem(delegate: TaggedDelegate, index: Int): MeasuredItem {
            val provider = delegate.payload as LazyItemProvider
            // Reads the measure result without recording a snapshot read.
            val currentSnapshot = Snapshots.current()
            val readObserver = currentSnapshot?.readObserver()
            val previousSnapshot = Snapshots.enterNonObservable(currentSnapshot)
            val measureResult = try {
                provider.measureResultState.value as LayoutMeasureResult
            } finally {
                // Restoring in finally keeps the snapshot's observer state intact even when
                // reading or casting the value throws.
                Snapshots.restoreNonObservable(currentSnapshot, previousSnapshot, readObserver)
            }
            val constraints = measureResult.childConstraints
            val isVertical = provider.isVertical
            val item = ItemProvider(index, measureResult)
            return provider.itemFactory.create(index, constraints, isVertical, item)
        }
    }
}
