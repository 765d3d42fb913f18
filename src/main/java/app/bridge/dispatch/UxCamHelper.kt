/*
 * Packs many unrelated callbacks and helpers into one class whose two untyped fields, target and
 * delegate, hold whatever pair a constructor stores; each method casts them to the types it needs,
 * so an instance only works with the methods that match how it was built. The largest group keeps
 * upload sessions in a ConcurrentHashMap in target, loads them lazily from on-disk upload
 * manifests, changes them and writes them back through Util.saveSession. Other groups handle
 * trigger-URI registration results with a doubling retry delay, Intercom promise callbacks, a
 * transport backend registry read from service metadata, a decoder registry, fan-out of camera and
 * font callbacks, deferred-surface tracking, a histogram and cancel-event reporting. The companion
 * object holds static entry points for view and rect occlusion, pausing recording and stopping the
 * upload service, plus session-file helpers that the instance methods share.
 */
package app.bridge.dispatch

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.SparseArray
import android.view.View
import appcontext.ActivityTracker
import boxed.Box
import boxes.Boxes
import callbacks.PromiseCallback
import camera.CaptureSessionImpl
import app.session2.Clock
import clocks.UptimeClock
import collections.EmptyItems
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.material.textfield.TextInputLayout
import com.mapbox.common.Cancelable
import com.garralin.internal.model.Question
import com.uxcam.UXCam
import com.uxcam.datamodel.UXConfig
import com.uxcam.internals.OverrideState
import com.uxcam.internals.ScreenEventSource
import com.uxcam.internals.WorkState
import com.uxcam.internals.TrackingMode
import com.uxcam.internals.SessionGuardReason
import com.uxcam.screenaction.log.Verbose
import com.uxcam.service.UploadService
import contexts.ContextOps
import coroutines.Scopes
import datasource.ContextSource
import datasource.Source
import datasource.SourceFactory
import datasources.ObservableSource
import decoders.DecoderEntry
import deferred.DeferredSurface
import app.log.RecoveryLogMessage
import diagnostics.SetPausedAction
import diagnostics.ThreadCheck
import dispatchers.IoDispatcher
import errors.ErrorDetails
import events.TaggedEvent
import executors.CallbackExecutor
import flows.EventEmitter
import fontcallbacks.FontCallback
import fonts.FontFailureRunnable
import fonts.FontResult
import forms.StateSaver
import futures.Completer
import app.handler.MultiActionHandler
import inject.InstanceProvider
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback
import lazyvalues.LazyValue
import lookup.SparseLookup
import measurement.DelayedTask
import measurement.MeasurementConfig
import measurement.MeasurementLogger
import measurement.MeasurementScheduler
import measurement.MeasurementService
import measurement.TriggerUri
import media.Holder
import occlusion.OcclusionHolder
import occlusiontasks.RemoveOcclusionTask
import occlusionviews.ViewOcclusions
import paths.SessionPaths
import providers.StoreProvider
import recording.ActiveState
import recording.ByNameFilter
import recording.CancelFailed
import recording.CancelInProgress
import recording.CancelRequested
import recording.CancelSkipped
import recording.CancelSucceeded
import recording.DirectoryFilter
import recording.EventReporter
import recording.ExceptionLogMessage
import recording.OcclusionEvents
import recording.OutcomeFailure
import recording.PauseEvent
import recording.PendingConfig
import recording.PendingScreenName
import recording.ScreenTag
import recording.ScreenTagger
import recording.SessionController
import recording.SessionEvents
import app.session2.SessionInfo
import recording.SessionOutcome
import app.session2.SkippedResult2
import recording.UploadManifest
import app.session2.UploadSession
import recording.Util
import rects.RectOcclusions
import requests.ObserveRequest
import requests.Request
import results.ResultListener
import runnables.IndexedRunnable
import scheduling.BackoffPolicy
import scheduling.EventStore
import scheduling.UploadScheduler
import subscriptions.DataObserver
import subscriptions.ObserveTask
import surfaces.SurfaceTracker
import surfaces.TrackedSurface
import text.StringChecks
import views.ViewUtils
import work.Processor
import work.WorkSpecId
import worktasks.WorkTaskExecutor
import workutils.StopWorkTask
import java.io.File
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements several callback and factory interfaces at once; an override only works when the
 * constructor used stored the matching objects in target and delegate, otherwise its casts throw
 * ClassCastException.
 */
class UxCamHelper : ObserveTask, ResultListener, IntercomStatusCallback, SurfaceTracker, StateSaver,
    InstanceProvider, SourceFactory {

    /**
     * Primary object of the instance. Depending on the constructor it is a Context, TriggerUri,
     * PromiseCallback, session map, lock, bucket list, break-point array, Processor or other
     * value, and each method casts it to its own expected type.
     */
    var target: Any? = null
    /**
     * Companion object to target. It may be a Holder, MeasurementScheduler, counts array,
     * backend-name map, callback list box or executor; getBackendFactory also replaces it lazily
     * with the parsed backend map.
     */
    var delegate: Any? = null

    /**
     * Index 14 stores the application context together with a new Holder(1), which createSource
     * needs. Any other index keeps the given context as passed and leaves delegate null.
     */
    constructor(context: android.content.Context, index: Int) {
        if (index == 14) {
            init1(context, Holder(1))
        } else {
            this.target = context
            this.delegate = null
        }
    }

    /**
     * Stores the application context rather than the given context, paired with the caller's
     * Holder for createSource.
     */
    constructor(context: Context, factory: Holder) {
        init1(context, factory)
    }

    /**
     * Generic pairing used by callback roles such as trigger registration, Intercom results, font
     * delivery and the cancel-event recorder, where target and delegate are whatever those methods
     * cast them to.
     */
    constructor(target: Any?, delegate: Any?) {
        this.target = target
        this.delegate = delegate
    }

    /**
     * Histogram setup: the break points go in target and a zeroed count array goes in delegate; an
     * empty array is rejected because there would be nothing to bin against.
     */
    constructor(binBreakPoints: IntArray) {
        if (binBreakPoints.isEmpty()) {
            throw IllegalArgumentException("binBreakPoints[] cannot be empty.")
        }
        this.target = binBreakPoints
        // There is one more count slot than break points, so that values below the first and above
        // the last each get a bin, e.g. [10, 20] gives three counts.
        val counts = IntArray(binBreakPoints.size + 1)
        this.delegate = counts
        Arrays.fill(counts, 0)
    }

    /**
     * Role used by stopWork: the Processor that owns the work and the executor that runs the stop
     * task on its thread.
     */
    constructor(processor: Processor, workTaskExecutor: WorkTaskExecutor) {
        this.target = processor
        this.delegate = workTaskExecutor
    }

    /**
     * Selects a preset pair by kind; any kind not listed falls back to a fresh lock object and an
     * empty list, the shape that track, releaseAll and closeIfTracked synchronize on and iterate.
     */
    constructor(kind: Int) {
        when (kind) {
            // Camera role: the three notify methods pass this session object to each StateCallback
            // in the boxed list, which starts as the empty item list.
            6 -> {
                target = CaptureSessionImpl()
                delegate = Boxes.of(EmptyItems.instance)
            }
            // A ReentrantLock paired with an insertion-ordered map; none of the methods shown here
            // reads this pair.
            11 -> {
                target = ReentrantLock()
                delegate = LinkedHashMap<Any, Any>()
            }
            // Decoder registry role: target keeps bucket names in first-seen order, delegate maps
            // each bucket to its entry list, as used by entriesFor and findResourceClasses.
            16 -> {
                target = ArrayList<Any>()
                delegate = HashMap<Any, Any>()
            }
            // Pairs the shared session event source with a coroutine scope on the IO dispatcher
            // under a supervisor job, so a failing child job does not cancel its siblings.
            26 -> {
                val shared = SessionEvents.shared
                val scope = Scopes.scopeOf(ContextOps.combine(Scopes.supervisorJob(), IoDispatcher.instance))
                target = shared
                delegate = scope
            }
            // Upload-session store role used by every session method below: sessions keyed by id
            // in a concurrent map, with a Util instance in delegate.
            27 -> {
                target = ConcurrentHashMap<String, UploadSession>()
                delegate = Util(0)
            }
            else -> {
                target = Any()
                delegate = ArrayList<Any>()
            }
        }
    }

    /**
     * Leaves both fields null; every method that casts them fails until something assigns them.
     */
    constructor()

    /**
     * Uses the application context so the instance does not hold onto a shorter-lived context such
     * as an Activity.
     */
    private fun init1(context: Context, factory: Holder) {
        target = context.applicationContext
        delegate = factory
    }

    /**
     * Success path for an asynchronous trigger-URI registration: it records the trigger's
     * timestamp under its source, persists the whole source map, resets the retry state and moves
     * on to the next pending trigger.
     */
    override fun onSuccess(result: Any?) {
        val scheduler = delegate as MeasurementScheduler
        scheduler.ensureInitialized()
        val service = scheduler.service as MeasurementService
        val storage = service.storage
        MeasurementService.ensureStorageReady(storage)
        // The in-memory map from source id to last timestamp; putting the current trigger
        // overwrites any earlier timestamp for the same source.
        val sources = storage.triggerUriSources() as SparseArray<Long>
        val trigger = target as TriggerUri
        val timestamp = trigger.timestamp
        // With sources {3: 100} and a trigger of source 5 at 200, the map becomes {3: 100, 5:
        // 200}.
        sources.put(trigger.source, timestamp)
        val storageForSave = service.storage
        MeasurementService.ensureStorageReady(storageForSave)
        // The SparseArray is flattened into two parallel arrays by index, e.g. keys [3, 5] and
        // timestamps [100, 200]; a reader must zip them back by position.
        val keys = IntArray(sources.size())
        val timestamps = LongArray(sources.size())
        for (i in 0 until sources.size()) {
            keys[i] = sources.keyAt(i)
            timestamps[i] = sources.valueAt(i)
        }
        val bundle = Bundle()
        bundle.putIntArray("uriSources", keys)
        bundle.putLongArray("uriTimestamps", timestamps)
        storageForSave.triggerUriState.save(bundle)
        // Clearing the flag and resetting the delay to 1 second means the next failure starts the
        // backoff from the beginning again.
        scheduler.registering = false
        scheduler.retryDelaySeconds = 1
        val logger = service.logger
        MeasurementService.ensureLoggerReady(logger)
        logger.verbose.logWithArg(trigger.uri, "Successfully registered trigger URI")
        // Continues with the next queued trigger only after the state is saved and the flag
        // cleared.
        scheduler.registerNextTrigger()
    }

    /**
     * Failure path: the trigger goes back on the pending list, then either the delay is reset
     * without scheduling anything, once it has passed the configured maximum, or a retry is
     * scheduled and the delay doubled.
     */
    override fun onFailure(throwable: Throwable) {
        val scheduler = delegate as MeasurementScheduler
        scheduler.ensureInitialized()
        scheduler.registering = false
        // Re-queued before any decision, so the trigger stays pending even when no retry is
        // scheduled here.
        scheduler.pendingTriggers().add(target as TriggerUri)
        val maxDelay = MeasurementConfig.triggerRetryMaxDelay.get(null) as Int
        val delay = scheduler.retryDelaySeconds
        val service = scheduler.service as MeasurementService
        // Checked before doubling: with a maximum of 8, failures retry after 1, 2, 4 and 8
        // seconds, and the next failure sees 16, resets to 1 and only logs.
        if (delay > maxDelay) {
            scheduler.retryDelaySeconds = 1
            val logger = service.logger
            MeasurementService.ensureLoggerReady(logger)
            val appId = MeasurementLogger.safeArg(service.appInfo().appId())
            val error = MeasurementLogger.safeArg(throwable.toString())
            logger.warn.logWithTwoArgs("registerTriggerAsync failed. May try later. App ID, throwable", appId, error)
            return
        }
        val logger = service.logger
        MeasurementService.ensureLoggerReady(logger)
        val appId = MeasurementLogger.safeArg(service.appInfo().appId())
        val delayArg = MeasurementLogger.safeArg(scheduler.retryDelaySeconds.toString())
        val error = MeasurementLogger.safeArg(throwable.toString())
        logger.warn.logWithThreeArgs(
            "registerTriggerAsync failed. App ID, delay in seconds, throwable",
            appId,
            delayArg,
            error
        )
        // The delay used for this retry is read before doubling, so the scheduled wait is the
        // current value.
        val currentDelay = scheduler.retryDelaySeconds
        if (scheduler.retryTask == null) {
            // The DelayedTask is created once and reused for all later retries of this scheduler.
            scheduler.retryTask = DelayedTask(scheduler, service, 1)
        }
        // Converted from seconds to milliseconds; a delay of 4 schedules at 4000 ms and leaves 8
        // for the next failure.
        scheduler.retryTask.schedule(currentDelay * 1000L)
        val lastDelay = scheduler.retryDelaySeconds
        scheduler.retryDelaySeconds = lastDelay + lastDelay
    }

    /**
     * Intercom success resolves the stored promise with a fixed message.
     */
    override fun onSuccess() {
        (target as PromiseCallback).resolve("User created")
    }

    /**
     * Intercom failure rejects the stored promise with the error code as a string, the message and
     * a details map built from the delegate's ErrorDetails.
     */
    override fun onFailure(intercomError: IntercomError) {
        val code = intercomError.errorCode.toString()
        val errorMessage = intercomError.errorMessage
        val errorCode = intercomError.errorCode
        val message = intercomError.errorMessage
        // The details map is built from the same code and message that are passed to reject, so it
        // carries the same values.
        val details = ErrorDetails.toMap(delegate as ErrorDetails, errorCode, message)
        (target as PromiseCallback).reject(code, errorMessage, details)
    }

    /**
     * Attaches the session data file to the session with this id, creating the session when it is
     * neither in memory nor on disk, then refreshes its upload id from the directory and saves.
     */
    fun setSessionFile(sessionId: String, sessionFile: File?, isMovedFromOldPath: Boolean) {
        val session = getOrCreateSession(sessionId)
        session.hasSessionFile = true
        session.sessionFile = sessionFile
        // The session directory follows the file's parent, so readSessionFile and later deletions
        // look next to the file; a file without a parent keeps the earlier directory.
        if (sessionFile?.parentFile != null) {
            session.directory = sessionFile.parentFile
        }
        session.finalized = isMovedFromOldPath
        // A zero next-retry time makes the session eligible again straight away.
        session.nextRetryAt = 0L
        // Must run after the directory is set, because readSessionFile reads the identifier from
        // that directory.
        readSessionFile(session)
        Util.saveSession(session)
    }

    /**
     * Registers a fresh session keyed by id, replacing any existing entry with that id, with no
     * upload id yet, and writes it to disk before logging.
     */
    fun addSession(sessionFile: File, size: Long, sessionId: String) {
        val session = UploadSession(System.currentTimeMillis(), sessionId)
        session.attachDirectory(sessionFile)
        session.uploadId = null
        session.size = size
        (target as ConcurrentHashMap<String, UploadSession>).put(sessionId, session)
        // Saved right after insertion so the on-disk manifest matches the map entry.
        Util.saveSession(session)
        val message = SessionInfo(sessionId, 4)
        Verbose.debugI(message, Verbose.LogTag.SESSION_UPLOAD)
    }

    /**
     * Drops the session from memory and deletes its session file; a failed delete is only logged,
     * so the file can still be found by findSession's disk fallback.
     */
    fun removeSession(sessionId: String) {
        val sessions = target as ConcurrentHashMap<String, UploadSession>
        sessions.remove(sessionId)
        val sessionFile: File? = Util.getSessionFile(sessionId)
        // A missing file or a file that is already gone is not an error here.
        if (sessionFile != null && sessionFile.exists()) {
            val delete = sessionFile.delete()
            if (!delete) {
                val message = RecoveryLogMessage(sessionFile, 9)
                Verbose.debugW(message, Verbose.LogTag.DEFAULT)
            }
        }
    }

    /**
     * Only sessions that exist in memory or on disk are updated; an unknown id is ignored without
     * creating a session.
     */
    fun updateSessionState(sessionId: String, state: WorkState) {
        val session = findSession(sessionId)
        if (session != null) {
            session.state = state
            // The state goes through Util.updateState as well as through the full save, so both
            // persisted forms carry the new state.
            Util.updateState(session.sessionId, state)
            Util.saveSession(session)
        }
    }

    /**
     * Marks the on-disk manifest as skipped with the given reason and a new timestamp; the
     * in-memory session is not touched, and the log line is written even when no manifest exists.
     */
    fun setSessionRetry(reason: Int, sessionId: String) {
        val manifestFile: File? = Util.getSessionFile(sessionId)
        if (manifestFile != null) {
            val manifest = Util.readManifest(manifestFile)
            if (manifest != null) {
                manifest.skipped = true
                manifest.skipReason = reason
                manifest.updatedAt = System.currentTimeMillis()
                Util.writeManifest(manifestFile, manifest)
            }
        }
        // Logged whether or not a manifest was found and rewritten.
        val message = SkippedResult2(sessionId, reason, 1)
        Verbose.debugD(message, Verbose.LogTag.SESSION_UPLOAD)
    }

    /**
     * Records a successful upload: it stores the upload id, points the session at the directory,
     * deletes the files matched by ByNameFilter(1), clears all retry and error state and saves.
     */
    fun completeUpload(sessionId: String?, file: File, uploadId: String?) {
        // A missing session id or a missing or empty upload id ends the call before any file or
        // session change.
        if (sessionId == null || uploadId == null || uploadId.isEmpty()) return

        try {
            // The directory is created when missing so attachDirectory and the following cleanup
            // have a folder to work on.
            if (!file.exists()) {
                file.mkdirs()
            }
            val getSession = getOrCreateSession(sessionId)
            getSession.uploadId = uploadId
            getSession.attachDirectory(file)
            // Runs after attachDirectory, so it cleans the directory that was just attached.
            deleteFilesIn(getSession.directory)

            // Retry count, next-retry time and last error are all reset so the session no longer
            // looks like it is waiting for a retry.
            getSession.retryCount = 0
            getSession.nextRetryAt = 0L
            getSession.lastError = null

            Util.updateError(sessionId, null)
            Util.saveSession(getSession)

            val message = SessionInfo(uploadId, 2)
            Verbose.debugD(message, Verbose.LogTag.SESSION_UPLOAD)
        } catch (e: Exception) {
            // Any failure in this sequence is logged and swallowed, so the session may be left
            // partly updated.
            val message = ExceptionLogMessage(24, e)
            Verbose.debugE(message, Verbose.LogTag.SESSION_UPLOAD)
        }
    }

    /**
     * Returns sessions left in SCHEDULED or IN_PROGRESS to READY, first for sessions in memory and
     * then for every manifest on disk, so sessions that were never loaded are reset too.
     */
    fun resetStuckSessions() {
        val sessions = (target as ConcurrentHashMap<String, UploadSession>).values

        val iterator = sessions.iterator()
        while (iterator.hasNext()) {
            // Null values are skipped.
            val session = iterator.next() ?: continue
            if (session.state == WorkState.SCHEDULED || session.state == WorkState.IN_PROGRESS) {
                session.state = WorkState.READY
                Util.updateState(session.sessionId, WorkState.READY)
                Util.saveSession(session)
            }
        }

        // The disk pass compares status strings and only updates state through Util; it does not
        // load these sessions into the map.
        val manifests = getUploadManifests()
        manifests.forEach { manifest ->
            if (manifest != null && ("SCHEDULED" == manifest.status || "IN_PROGRESS" == manifest.status)) {
                Util.updateState(manifest.sessionId, WorkState.READY)
            }
        }
    }

    /**
     * Looks in the map first; on a miss it rebuilds the session from its on-disk manifest,
     * refreshes the upload id, caches it and returns it, or returns null when no manifest can be
     * read.
     */
    fun findSession(sessionId: String): UploadSession? {
        val map = target as ConcurrentHashMap<String, UploadSession>
        val existing = map[sessionId]
        if (existing != null) {
            return existing
        }
        // The manifest's creation time becomes the session's creation time, so a restored session
        // keeps its original age.
        val manifest = Util.readManifest(Util.getSessionFile(sessionId))
        if (manifest != null) {
            val session = UploadSession(manifest.createdAt, sessionId)
            manifest.applyTo(session)
            readSessionFile(session)
            // Cached with a plain put; a concurrent caller that rebuilds the same id may replace
            // this entry.
            map[sessionId] = session
            Verbose.debugD(SessionInfo(sessionId, 3), Verbose.LogTag.SESSION_UPLOAD)
            return session
        }
        return null
    }

    /**
     * Never returns null: an unknown id gets a new session stamped with the current time, but it
     * is not saved here, so callers save it after filling it in.
     */
    fun getOrCreateSession(sessionId: String): UploadSession {
        val existing = findSession(sessionId)
        if (existing != null) {
            return existing
        }
        val created = UploadSession(System.currentTimeMillis(), sessionId)
        // putIfAbsent settles a race: if another thread inserted the same id first, its session is
        // returned and the new one is discarded.
        val raced = (target as ConcurrentHashMap<String, UploadSession>).putIfAbsent(sessionId, created)
        if (raced != null) {
            return raced
        }
        return created
    }

    /**
     * Attaches the video file, records whether it is complete and always marks the session
     * finalized, then refreshes the upload id from the directory and saves.
     */
    fun queueFileForUpload(sessionId: String, videoFile: File?, videoComplete: Boolean) {
        val session = getOrCreateSession(sessionId)
        session.hasVideoFile = true
        session.videoFile = videoFile
        if (videoFile != null && videoFile.parentFile != null) {
            session.directory = videoFile.parentFile
        }
        session.videoComplete = videoComplete
        // Unlike setSessionFile, which copies its flag, queuing a video always sets finalized to
        // true.
        session.finalized = true
        readSessionFile(session)
        Util.saveSession(session)
    }

    /**
     * After this every method that casts target or delegate fails.
     */
    fun clear2() {
        target = null
        delegate = null
    }

    /**
     * Merges a manifest into the cached session, creating one if needed, refreshes its upload id
     * and deletes the directory files matched by ByNameFilter(1); it returns null for a missing
     * manifest or an empty or missing id, and does not save.
     */
    fun restoreSession(manifest: UploadManifest?): UploadSession? {
        if (manifest != null) {
            val id = manifest.sessionId
            if (id != null && !id.isEmpty()) {
                val map = target as ConcurrentHashMap<String, UploadSession>
                var session = map[id]
                if (session == null) {
                    session = UploadSession(manifest.createdAt, id)
                    map[id] = session
                }
                manifest.applyTo(session)
                readSessionFile(session)
                // Cleanup runs against the directory set by applyTo and readSessionFile, not
                // against any directory held before.
                deleteFilesIn(session.directory)
                return session
            }
        }
        return null
    }

    /**
     * Returns one manifest for each session subfolder of the root path that has a readable
     * upload_manifest.json; a missing root, an unreadable folder or no subfolders give an empty
     * list.
     */
    fun getUploadManifests(): List<UploadManifest> {
        val path = SessionPaths.rootPath(true)
        val folder: File? = if (path == null) null else File(path)
        if (folder != null && folder.exists()) {
            // Only entries accepted by DirectoryFilter are read; loose files in the root are
            // ignored.
            val files = folder.listFiles(DirectoryFilter())
            if (files != null && files.size != 0) {
                val list = ArrayList<UploadManifest>()
                for (entry in files) {
                    // Folders whose manifest is missing or cannot be parsed are skipped.
                    val manifest = Util.readManifest(File(entry, "upload_manifest.json"))
                    if (manifest != null) {
                        list.add(manifest)
                    }
                }
                return list
            }
            return Collections.emptyList()
        }
        return Collections.emptyList()
    }

    /**
     * Stores the crash-handling choice in the pending configuration, creating a default
     * configuration when none exists yet, so the setting is kept for when the SDK starts.
     */
    fun checkAndDisableCrashHandling(disable: Boolean) {
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.Companion.logInternal(
                    "UXCamHelper checkAndDisableCrashHandling: invoked .disableCrashHandling(" + disable +
                        ") before initializing UXCam instance.",
                    Verbose.LogLevel.INFO,
                    Verbose.LogTag.DEFAULT
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The config is built lazily here, so a later call changes this same object.
        val pending = target as PendingConfig
        if (pending.config == null) {
            pending.config = UXConfig.Builder("").build()
        }
        val config = pending.config
        config!!.disableCrashHandling(disable)
    }

    /**
     * Maps a backend name to a factory class listed in the TransportBackendDiscovery service
     * metadata, parses the metadata once and caches it in delegate, then creates the class by
     * reflection; an unknown name or any reflection failure returns null.
     */
    fun getBackendFactory(name: String?): CctBackendFactory? {
        // Parsing runs only while delegate is null; after that the cached map is reused, including
        // an empty map when metadata could not be read.
        if (delegate as Map<*, *>? == null) {
            val context = target as Context
            var metadata: Bundle?
            try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    metadata = null
                } else {
                    // Failures to find the package manager, the service info or the application
                    // all lead to the empty-map path below.
                    val serviceInfo = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java),
                        128
                    )
                    if (serviceInfo != null) {
                        metadata = serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        metadata = null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                metadata = null
            }
            val backends: Map<String?, String>
            if (metadata == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                backends = Collections.emptyMap()
            } else {
                val found = HashMap<String?, String>()
                // Only string values under keys starting with "backend:" are used; other metadata
                // is ignored.
                for (key in metadata.keySet()) {
                    val value = metadata.get(key)
                    if (value is String && key.startsWith("backend:")) {
                        for (part in value.split(",")) {
                            val backendName = part.trim { it <= ' ' }
                            if (!backendName.isEmpty()) {
                                // Key "backend:com.a.Factory" with value "cct, gcm" maps both cct
                                // and gcm to com.a.Factory; substring(8) removes the
                                // eight-character prefix, blank parts are dropped, and a name
                                // listed under two keys keeps the key seen last.
                                found[backendName] = key.substring(8)
                            }
                        }
                    }
                }
                backends = found
            }
            // Caching the result means later metadata changes are not seen by this instance.
            delegate = backends
        }
        // A name with no entry, including null when no map key is null, returns null before any
        // reflection.
        val className = (delegate as Map<String?, String>)[name] ?: return null
        try {
            // Requires a public no-argument constructor; a class that is not a CctBackendFactory
            // makes asSubclass throw ClassCastException, which none of these catch clauses handle.
            return Class.forName(className).asSubclass(CctBackendFactory::class.java).getDeclaredConstructor()
                .newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", e)
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        }
        return null
    }

    /**
     * Registers the bucket once in first-use order and returns its live entry list, creating it
     * when missing; callers add to the returned list directly.
     */
    @Synchronized
    fun entriesFor(bucket: String): MutableList<Any?> {
        val buckets = target as ArrayList<String>
        if (!buckets.contains(bucket)) {
            buckets.add(bucket)
        }
        val entries = delegate as HashMap<String, MutableList<Any?>>
        var list = entries[bucket]
        if (list == null) {
            list = ArrayList()
            entries[bucket] = list
        }
        return list
    }

    /**
     * Collects, without duplicates, the resource classes of entries that accept the data class and
     * produce a subtype of the requested resource class, in bucket order and then entry order.
     */
    @Synchronized
    fun findResourceClasses(dataClass: Class<*>, resourceClass: Class<*>): ArrayList<Class<*>> {
        val list = ArrayList<Class<*>>()
        for (bucket in target as ArrayList<String>) {
            val entries = (delegate as HashMap<String, List<DecoderEntry>>)[bucket] ?: continue
            for (entry in entries) {
                // Matching runs both ways: the entry's data class must be a supertype of the
                // input, while its resource class must be a subtype of the requested one.
                if (entry.dataClass.isAssignableFrom(dataClass) &&
                    resourceClass.isAssignableFrom(entry.resourceClass) &&
                    !list.contains(entry.resourceClass)
                ) {
                    list.add(entry.resourceClass)
                }
            }
        }
        return list
    }

    /**
     * Forwards the close event to every callback in the boxed list, passing the stored session;
     * the camera id argument is not used.
     */
    fun notifyClosed(cameraId: String) {
        for (callback in (delegate as Box).value as List<CameraCaptureSession.StateCallback>) {
            callback.onClosed(target as CaptureSessionImpl)
        }
    }

    fun notifyConfigureFailed(cameraId: String) {
        for (callback in (delegate as Box).value as List<CameraCaptureSession.StateCallback>) {
            callback.onConfigureFailed(target as CaptureSessionImpl)
        }
    }

    fun notifyConfigured(cameraId: String) {
        for (callback in (delegate as Box).value as List<CameraCaptureSession.StateCallback>) {
            callback.onConfigured(target as CaptureSessionImpl)
        }
    }

    /**
     * Result code 0 delivers the typeface through an IndexedRunnable; any other code runs the
     * failure runnable with that code, always on the stored executor.
     */
    fun deliverResult(result: FontResult) {
        val code = result.resultCode
        val executor = delegate as CallbackExecutor
        val callback = target as FontCallback
        if (code == 0) {
            executor.execute(IndexedRunnable(25, callback, result.typeface))
            return
        }
        executor.execute(FontFailureRunnable(callback, code, 0))
    }

    /**
     * Stops the given work through a StopWorkTask on the executor's task thread, so the call
     * returns before the work has stopped.
     */
    fun stopWork(workSpecId: WorkSpecId, reason: Int) {
        val task = StopWorkTask(target as Processor, workSpecId, false, reason)
        (delegate as WorkTaskExecutor).executeOnTaskThread(task)
    }

    /**
     * Completes every tracked surface's completer with its id, closes the surface and then empties
     * the list, all under the lock in target.
     */
    override fun releaseAll() {
        // The same lock guards track and closeIfTracked, so no surface can be added while the list
        // is being released.
        synchronized(target!!) {
            for (tracked in delegate as ArrayList<TrackedSurface>) {
                val id = tracked.id
                tracked.completer.complete(id, null)
                tracked.surface.close()
            }
            (delegate as ArrayList<TrackedSurface>).clear()
        }
    }

    /**
     * Entries are only added here and only removed in bulk by releaseAll.
     */
    override fun track(id: Int, deferrableSurface: DeferredSurface, completer: Completer) {
        synchronized(target!!) {
            (delegate as ArrayList<TrackedSurface>).add(TrackedSurface(id, deferrableSurface, completer))
        }
    }

    /**
     * Wraps the holder's source in a ContextSource using the stored context; it needs the delegate
     * to be a Holder, as set by the Context-based constructors.
     */
    override fun createSource(): Source {
        val base = (delegate as Holder).createSource()
        val context = target as Context
        return ContextSource(context, base)
    }

    /**
     * Saves each question's current text under its id string, looking up its TextInputLayout
     * through the delegate; a question with no layout or no edit text throws.
     */
    override fun saveState(bundle: Bundle) {
        for (question in target as ArrayList<Question>) {
            bundle.putString(
                question.getId().toString(),
                ((delegate as SparseLookup).get(question.getId()) as TextInputLayout).editText!!.text.toString()
            )
        }
    }

    /**
     * Closes the surface once for every tracked entry that equals it; the entries stay in the
     * list, so releaseAll will complete and close them again.
     */
    override fun closeIfTracked(surface: DeferredSurface) {
        synchronized(target!!) {
            for (tracked in delegate as ArrayList<TrackedSurface>) {
                if (tracked.surface == surface) {
                    surface.close()
                }
            }
        }
    }

    /**
     * Each call builds a new UploadScheduler from a wall clock, an uptime clock, the default
     * backoff policy, the provider's store and the lazy value in delegate.
     */
    override fun get(): Any {
        val wallClock = Clock(0)
        val uptimeClock = UptimeClock()
        val policy = BackoffPolicy.defaultPolicy
        val store = (target as StoreProvider).get()
        return UploadScheduler(wallClock, uptimeClock, policy, store as EventStore, delegate as LazyValue)
    }

    /**
     * Emits the outcome to the flow first, then fills the event record for the known cancel types
     * and sends it; outcome types not listed here are emitted but not recorded.
     */
    suspend fun forwardCancelEvent(event: SessionOutcome) {
        (delegate as EventEmitter).emit(event)
        // Any exception while filling or sending the record is ignored, after emission has already
        // happened.
        val record = target as EventRecord
        try {
            if (event is CancelRequested) {
                // The event name replaces the #event# placeholder in the stored template, and the
                // rewritten template is written back into the record.
                record.template = (record.template as String).replace("#event#", "session_cancel_requested")
                record.put("local_session_id", event.localSessionId)
                record.put("cancel_reason", event.reason.name)
                record.putInt(event.reason.a, "cancel_reason_code")
                record.put("trigger", event.trigger.javaClass.simpleName)
                record.put("timestamp", event.timestamp.toString())
                record.send(1)
            } else if (event is CancelSucceeded) {
                record.template = (record.template as String).replace("#event#", "session_cancel_succeeded")
                record.put("local_session_id", event.localSessionId)
                record.put("cancel_reason", event.reason.name)
                record.putInt(event.reason.a, "cancel_reason_code")
                record.put("duration_ms", event.durationMs.toString())
                record.put("timestamp", event.timestamp.toString())
                val backendSessionId = event.backendSessionId
                if (backendSessionId != null) {
                    record.put("backend_session_id", backendSessionId)
                }
                record.send(1)
            } else if (event is CancelFailed) {
                record.template = (record.template as String).replace("#event#", "session_cancel_failed")
                val localSessionId = event.localSessionId
                if (localSessionId != null) {
                    record.put("local_session_id", localSessionId)
                }
                val backendSessionId = event.backendSessionId
                if (backendSessionId != null) {
                    record.put("backend_session_id", backendSessionId)
                }
                val reason = event.reason
                if (reason != null) {
                    record.put("cancel_reason", reason.name)
                    record.putInt(reason.a, "cancel_reason_code")
                }
                val error = event.error
                if (error != null) {
                    record.put("error", error)
                }
                record.putInt(0, "retry_count")
                // Sent as the text true or false.
                record.put("retryable", "" + event.retryable)
                record.put("timestamp", event.timestamp.toString())
                record.send(2)
            } else if (event is CancelSkipped) {
                record.template = (record.template as String).replace("#event#", "session_cancel_skipped")
                record.put("skip_reason", event.skipReason)
                record.put("timestamp", event.timestamp.toString())
                val message = event.message
                if (message != null) {
                    record.put("message", message)
                }
                record.send(1)
            } else if (event is CancelInProgress) {
                record.template =
                    (record.template as String).replace("#event#", "session_cancel_already_in_progress")
                record.put("local_session_id", event.localSessionId)
                record.put("timestamp", event.timestamp.toString())
                record.send(4)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Serializes the histogram as {"bin": [...break points], "data": [...counts]}; with break
     * points [10, 20] the data array has three counts.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        val bins = JSONArray()
        for (breakPoint in target as IntArray) {
            bins.put(breakPoint)
        }
        val data = JSONArray()
        for (count in delegate as IntArray) {
            data.put(count)
        }
        try {
            json.put("bin", bins)
            json.put("data", data)
            return json
        } catch (e: JSONException) {
            e.printStackTrace()
            return json
        }
    }

    /**
     * Tags a screen manually through the session facade, using the top context only when it is an
     * Activity; if tagging fails because the session is inactive and the name is not blank, the
     * name is kept in the delegate's PendingScreenName.
     */
    fun tagScreenName(screen: ScreenTag) {
        try {
            val facade = SessionOutcome.services().sessionFacade()
            val context = ActivityTracker.topContext()
            val activity = if (context is Activity) context else null
            val mode = TrackingMode.MANUAL
            val source = ScreenEventSource.PUBLIC_API
            val name = screen.name
            val origin = screen.origin
            val outcome = (facade.tagger as ScreenTagger).tagScreen(activity, mode, source, name, origin)
            // Other failure reasons, and blank names, are dropped without keeping the name.
            if (outcome is OutcomeFailure && outcome.reason == SessionGuardReason.SESSION_INACTIVE &&
                !StringChecks.isBlank(screen.name)
            ) {
                (delegate as PendingScreenName).name = screen.name
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Exceptions are reported as an EXCEPTION event whose map names this method as the
            // site and carries the exception message.
            val map = HashMap<String, String?>()
            val event = "[ #event# ]".replace("#event#", "EXCEPTION")
            map["site_of_error"] = "UXCamHelper::tagScreenName()"
            map["reason"] = e.message
            EventReporter.logError(event, map)
        }
    }

    /**
     * Subscribes to the source with a DataObserver that wraps this instance and the request; the
     * returned Cancelable ends the subscription.
     */
    override fun run(source: ObservableSource, request: Request): Cancelable {
        return source.observeDataSource(DataObserver(this, request as ObserveRequest, 0))
    }

    /**
     * Static entry points; all occlusion functions create the shared OcclusionHolder(3) on first
     * use.
     */
    companion object {

        @kotlin.jvm.JvmField
        var stringB = ""

        @kotlin.jvm.JvmField
        var flag = false

        @kotlin.jvm.JvmField
        var stringA = ""

        @kotlin.jvm.JvmStatic
        fun logException(exception: Throwable, map: Map<String, String>?) = EventRecorder.logException(exception, map)

        /**
         * Occludes the view through the shared ViewOcclusions, then publishes an APPLIED occlusion
         * event and logs when verbose output is on.
         */
        @kotlin.jvm.JvmStatic
        fun addOcclusion(targetView: View) {
            // Created on first use so callers need no separate setup.
            if (OcclusionHolder.instance == null) {
                OcclusionHolder.instance = OcclusionHolder(3)
            }
            val holder = OcclusionHolder.instance!!
            (holder.viewOcclusions as ViewOcclusions).occlude(targetView, false)
            OcclusionEvents.publish(TaggedEvent(4, OverrideState.APPLIED, targetView))
            if (com.uxcam.screenaction.log.Verbose.verboseEnabled) {
                try {
                    val tag = com.uxcam.screenaction.log.Verbose.LogTag.OCCLUSION
                    com.uxcam.screenaction.log.Verbose.Companion.logInternal(
                        "Occlusion has been set on $targetView",
                        com.uxcam.screenaction.log.Verbose.LogLevel.INFO,
                        tag
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Same as addOcclusion except the flag passed to occlude is true.
         */
        @kotlin.jvm.JvmStatic
        fun setOcclusionWithoutGesture(targetView: View) {
            if (OcclusionHolder.instance == null) {
                OcclusionHolder.instance = OcclusionHolder(3)
            }
            val holder = OcclusionHolder.instance!!
            (holder.viewOcclusions as ViewOcclusions).occlude(targetView, true)
            OcclusionEvents.publish(TaggedEvent(4, OverrideState.APPLIED, targetView))
            if (com.uxcam.screenaction.log.Verbose.verboseEnabled) {
                try {
                    val tag = com.uxcam.screenaction.log.Verbose.LogTag.OCCLUSION
                    com.uxcam.screenaction.log.Verbose.Companion.logInternal(
                        "Occlusion without gesture has been set on $targetView",
                        com.uxcam.screenaction.log.Verbose.LogLevel.INFO,
                        tag
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Removes occlusion from the view and puts it on the allowlist, so automatic occlusion
         * leaves it alone as well, then publishes a REMOVED event.
         */
        @kotlin.jvm.JvmStatic
        fun removeOcclusion(targetView: View) {
            if (OcclusionHolder.instance == null) {
                OcclusionHolder.instance = OcclusionHolder(3)
            }
            val holder = OcclusionHolder.instance!!
            val occlusions = holder.viewOcclusions as ViewOcclusions
            // The maps may only be touched on the main thread; otherwise the removal is posted there.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                (occlusions.occludedViews as WeakHashMap<View, Any>).remove(targetView)
                (occlusions.allowlistedViews as WeakHashMap<View, Any>).put(targetView, Unit)
                // A view without a key has no keyed entry to remove.
                val key = ViewUtils.keyFor(targetView)
                if (key != null) {
                    (occlusions.occlusionsByKey as LinkedHashMap<Any, Any>).remove(key)
                }
                // Runs only after all three maps are updated, so the refresh sees the final state.
                ViewOcclusions.refreshAfterRemoval(occlusions, targetView)
            } else {
                // Off the main thread the change is only queued, yet the REMOVED event below is
                // published at once.
                val task = RemoveOcclusionTask(occlusions, targetView)
                (occlusions.mainHandler as Handler).post(task)
            }
            // Published before a posted removal may have run.
            OcclusionEvents.publish(TaggedEvent(4, OverrideState.REMOVED, targetView))
            if (com.uxcam.screenaction.log.Verbose.verboseEnabled) {
                try {
                    val tag = com.uxcam.screenaction.log.Verbose.LogTag.OCCLUSION
                    com.uxcam.screenaction.log.Verbose.Companion.logInternal(
                        "Occlusion has been removed on $targetView (manual allowlist)",
                        com.uxcam.screenaction.log.Verbose.LogLevel.INFO,
                        tag
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Each element must be a four-number array [left, top, right, bottom], e.g. [0, 0, 100,
         * 50] adds a rect 100 wide and 50 high.
         */
        @kotlin.jvm.JvmStatic
        fun addOcclusionRects(rects: JSONArray) {
            try {
                if (OcclusionHolder.instance == null) {
                    OcclusionHolder.instance = OcclusionHolder(3)
                }
                val holder = OcclusionHolder.instance!!
                val rectOcclusions = holder.rectOcclusions as RectOcclusions
                val length = rects.length()
                for (i in 0 until length) {
                    // A malformed element throws JSONException and ends the loop; rects added
                    // before it stay occluded.
                    val jsonArray = rects.getJSONArray(i)
                    val rect = Rect()
                    rect.left = jsonArray.getInt(0)
                    rect.top = jsonArray.getInt(1)
                    rect.right = jsonArray.getInt(2)
                    rect.bottom = jsonArray.getInt(3)
                    rectOcclusions.occludedRects.add(rect)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Stops UploadService unless the session controller is in an active recording state; a
         * missing controller or state also leads to stopping.
         */
        @kotlin.jvm.JvmStatic
        fun stopUploadService() {
            val files = SessionPaths.rootPath(true)?.let { File(it).listFiles() }
            val fileCount = files?.size
            val controller = SessionController.instance
            // An active recording keeps the service running.
            if (!(controller?.state?.value is ActiveState)) {
                if (com.uxcam.screenaction.log.Verbose.verboseEnabled &&
                    com.uxcam.screenaction.log.Verbose.debugEnabled
                ) {
                    try {
                        com.uxcam.screenaction.log.Verbose.Companion.logInternal(
                            "Notification stopped isSendingFilesEmpty : true isRootFolderEmptyAndServiceRunning : false",
                            com.uxcam.screenaction.log.Verbose.LogLevel.VERBOSE,
                            com.uxcam.screenaction.log.Verbose.LogTag.SESSION_UPLOAD
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Requires a current context from ActivityTracker; with none, the !! on the stop
                // call throws.
                val serviceIntent = Intent(
                    ActivityTracker.current(),
                    com.uxcam.service.UploadService::class.java
                )
                ActivityTracker.current()!!.stopService(serviceIntent)
                if (com.uxcam.screenaction.log.Verbose.verboseEnabled &&
                    com.uxcam.screenaction.log.Verbose.debugEnabled
                ) {
                    try {
                        com.uxcam.screenaction.log.Verbose.Companion.logInternal(
                            "Service Stopped",
                            com.uxcam.screenaction.log.Verbose.LogLevel.ERROR,
                            com.uxcam.screenaction.log.Verbose.LogTag.SESSION_UPLOAD
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        @kotlin.jvm.JvmStatic
        fun allowShortBreak(value: Boolean) = app.session2.ShortBreak.allowShortBreak(value)

        /**
         * Stores the pause flag in the recording settings, then applies it at once if the init
         * gate is ready or queues it to run when the gate opens.
         */
        @kotlin.jvm.JvmStatic
        fun setRecordingPaused(paused: Boolean) {
            SessionOutcome.services().recordingSettings().paused = paused
            val gate = EventReporter.initGate()
            val action = SetPausedAction(paused)
            // Queuing covers calls made before initialization, so the setting is not lost.
            if (gate.ready.get()) {
                action.invoke(gate.value.get())
            } else {
                gate.enqueue(action)
            }
            if (com.uxcam.screenaction.log.Verbose.verboseEnabled) {
                if (com.uxcam.screenaction.log.Verbose.debugEnabled) {
                    try {
                        val logTag = com.uxcam.screenaction.log.Verbose.LogTag.SCREEN_RECORDING
                        val sb = StringBuilder()
                        sb.append("UXCamHelper: Recording pause state set to ")
                        sb.append(paused)
                        com.uxcam.screenaction.log.Verbose.Companion.logInternal(
                            sb.toString(),
                            com.uxcam.screenaction.log.Verbose.LogLevel.DEBUG,
                            logTag
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        @kotlin.jvm.JvmStatic
        fun setOptOut(z: Boolean) = app.session2.OptOutStore.setOptOut(z)

        /**
         * Reads an identifier from the session directory and takes it as the upload id when it is
         * not empty and differs; a missing directory does nothing, and read errors are only
         * logged.
         */
        @kotlin.jvm.JvmStatic
        fun readSessionFile(session: UploadSession) {
            val resolvedDir = session.directory
            if (resolvedDir != null && resolvedDir.exists()) {
                try {
                    val text: String = ActivityTracker.readIdentifier(resolvedDir)
                    // An empty read never clears an existing upload id.
                    if (!text.isEmpty() && text != session.uploadId) {
                        session.uploadId = text
                    }
                } catch (e: Exception) {
                    val message = ExceptionLogMessage(25, e)
                    Verbose.debugD(message, Verbose.LogTag.SESSION_UPLOAD)
                }
            }
        }

        /**
         * Deletes the files in the folder accepted by ByNameFilter(1), ignoring whether each
         * deletion succeeded; a null or missing folder does nothing.
         */
        @kotlin.jvm.JvmStatic
        fun deleteFilesIn(file: File?) {
            if (file != null && file.exists()) {
                val files = file.listFiles(ByNameFilter(1))
                if (files != null) {
                    for (fileEntry in files) {
                        fileEntry.delete()
                    }
                }
            }
        }
    }

    /**
     * The arguments are stored swapped compared with the (target, delegate) constructor: the
     * Serializable becomes target and the first argument becomes delegate.
     */
    constructor(delegate: Any, serializable: Serializable) {
        this.delegate = delegate
        this.target = serializable
    }

}
