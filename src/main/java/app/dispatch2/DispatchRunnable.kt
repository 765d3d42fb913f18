/*
 * A single Runnable carries many small posted tasks. The integer kind picks a branch in run, and
 * payload is cast to the object that branch works on. Branches cover content-capture change
 * checks, scope and executor shutdown, receiver and audio housekeeping, bandwidth meter resets, a
 * serial executor drain, request queue hand-off, analytics events, session file upload, pipeline
 * close, screen video controller setup, and checkpoints. Any kind without its own branch,
 * including values above 28, is treated as a CheckpointManager payload. The secondary constructors
 * fix kind 16 for an ExoPlayerImpl and kind 24 for a CaptureState, and they drop their second
 * argument.
 */
package app.dispatch2

import android.content.Context
import android.os.SystemClock
import android.os.Trace
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.analytics.AnalyticsDispatcher
import app.analytics.AnalyticsEvent
import app.analytics.ListenerEvent
import app.audio.AudioManagers
import app.audio.AudioReceiver
import app.bandwidth.MeterListener
import app.callbacks.ResultConsumer
import app.camera.pipeline.CaptureState
import app.camera.pipeline.PipelineTask
import app.capture.CaptureRunner
import app.capture.CaptureSession
import app.capture.RequestQueue
import app.checks.Checks
import app.core.PairAction
import app.core.TaskAction
import app.coroutines.CancellableTask
import app.coroutines.ScopeUtils
import app.engine.EngineBridge
import app.handlers.MainHandler
import app.inapp.InlineViewRefresher
import app.jobs.ScopeOwner
import app.jobs.ScopedWorker
import app.logging.Logger
import app.media.EventNotifier
import app.media.HandlerWrapper
import app.media.MediaUtil
import app.media.NetworkCallbackEntry
import app.media.SessionUpdate
import app.platform.EngineHolder
import app.platform.ReceiverRegistration
import app.playback.PlaybackTracker
import app.playback.RenderTarget
import app.processing.ProcessingRequest
import app.queue.PendingQueue
import app.queueitems.QueuedItem
import app.results.ResultList
import app.scheduling.Scheduler
import app.session2.CheckpointManager
import app.session2.ErrorLogMessage
import app.session2.ListLogMessage
import app.session2.PipelineContext
import app.session2.ScreenVideoController
import app.session2.ScreenVideoInitializer
import app.session2.SessionFile
import app.session2.SessionFileStore
import app.session2.UploadLogMessage
import app.sorting.FieldComparator
import app.startup.StartupBlock
import app.startup.StartupTask
import app.tasks2.AudioSessionInitializer
import app.tasks2.ExoPlayerImpl
import app.text.CountryCodes
import app.tracking.RequestTracker
import app.ui.ViewUpdater
import app.upload.FileUploader
import app.upload.SessionUploader
import app.util.RunnableExecutor
import com.uxcam.screenaction.log.Verbose
import io.flutter.embedding.engine.FlutterJNI
import java.util.Collections
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class DispatchRunnable : Runnable {
    /**
     * Must pair with a payload of the type its branch casts to; a mismatched pair throws
     * ClassCastException when run is called.
     */
    val kind: Int
    val payload: Any?

    constructor(kind: Int, payload: Any?) {
        this.kind = kind
        this.payload = payload
    }

    constructor(player: ExoPlayerImpl, mode: Int) : this(16, player)

    constructor(state: CaptureState, set: Set<*>) : this(24, state)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 is the content-capture change check, and it does nothing at all while
                // capture is disabled.
                val b = payload as FlowState
                val enabled = b.isEnabled()
                val view = b.view
                if (enabled) {
                    Trace.beginSection("ContentCapture:changeChecker")
                    try {
                        // Layout is forced first, so the semantics nodes compared below come from
                        // an up-to-date layout pass.
                        view.measureAndLayout(true)
                        val previous = b.previousNodeIds
                        val keys = previous.keys
                        val metadata = previous.metadata
                        // Metadata groups 0 through size-2 are scanned; for example, four longs
                        // give lastIndex 2 and three groups. An array with fewer than two longs
                        // skips the walk entirely.
                        val lastIndex = metadata.size - 2
                        // Walk the occupied slots of the previous id set and report ids that are gone
                        if (lastIndex >= 0) {
                            var i = 0
                            while (true) {
                                var slot = metadata[i]
                                // A group that fails this mask test is passed over as a whole,
                                // without reading its slots.
                                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                    // When i is below lastIndex, (i - lastIndex).inv() is
                                    // non-negative and ushr 31 gives 0, so count is 8. At i ==
                                    // lastIndex it is (0).inv() = -1, ushr 31 gives 1, so count is
                                    // 7.
                                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                                    for (j in 0 until count) {
                                        // Each long packs eight one-byte slots, and a slot is read
                                        // as holding an id only when its low byte is below 128.
                                        // The shift by 8 moves to the next slot.
                                        if ((0xffL and slot) < 128L) {
                                            // The key index is the group number times eight plus
                                            // the slot; for example, group 2, slot 3 reads
                                            // keys[19].
                                            val id = keys[(i shl 3) + j]
                                            // An id missing from the current semantics nodes gets
                                            // a VIEW_DISAPPEAR event stamped with the current
                                            // timestamp, and the change signal is posted once for
                                            // each such id.
                                            if (!b.currentSemanticsNodes().contains(id)) {
                                                b.pendingEvents.add(
                                                    CaptureEvent(id, b.currentTimestamp, CaptureEventType.VIEW_DISAPPEAR, null)
                                                )
                                                b.changeSignal.post(Unit)
                                            }
                                        }
                                        slot = slot shr 8
                                    }
                                    // A group scanned with fewer than eight slots is the last one,
                                    // so the walk ends after it.
                                    if (count != 8) {
                                        break
                                    }
                                }
                                if (i == lastIndex) {
                                    break
                                }
                                i++
                            }
                        }
                        // Appear events are sent only after all disappear events, walking from the
                        // unmerged root and comparing against the root snapshot.
                        Trace.beginSection("ContentCapture:sendAppearEvents")
                        try {
                            b.sendAppearEvents(view.semanticsOwner.unmergedRootSemanticsNode, b.rootSnapshot)
                        } finally {
                            Trace.endSection()
                        }
                        // Snapshots are replaced only after both passes, so the next check diffs
                        // against this state; checkPending is cleared last.
                        b.updateSnapshots(b.currentSemanticsNodes())
                        b.commitChanges()
                        b.checkPending = false
                    } finally {
                        Trace.endSection()
                    }
                }
            }
            // Kinds 1 and 2 cancel the payload's scope without passing a cause.
            1 -> ScopeUtils.cancel((payload as ScopeOwner).scope, null)
            2 -> ScopeUtils.cancel((payload as ScopedWorker).scope, null)
            3 -> {
                // Kind 3 stops every executor before waiting on any of them. Each wait is capped
                // at one second, so three services can wait up to three seconds in all.
                val services = payload as ArrayList<ExecutorService>
                for (service in services) {
                    service.shutdownNow()
                }
                for (service in services) {
                    service.awaitTermination(1L, TimeUnit.SECONDS)
                }
            }
            4 -> {
                // Kind 4 uses the same stop-then-wait for a single executor, waiting at most one
                // second.
                val service = payload as ExecutorService
                service.shutdownNow()
                service.awaitTermination(1L, TimeUnit.SECONDS)
            }
            5 -> {
                val registration = payload as ReceiverRegistration
                (registration.context as Context).unregisterReceiver(registration.receiver as AudioReceiver)
            }
            6 -> {
                val receiver = payload as AudioReceiver
                if (receiver.status.active) {
                    receiver.owner.player.changeState(3, false)
                }
            }
            7 -> {
                val scheduler = payload as Scheduler
                // Kind 7 does not do the work here; it posts a TaskAction of kind 17 through the
                // scheduler's handler.
                val action = TaskAction(17, scheduler)
                (scheduler.handler as MainHandler).post(action)
            }
            8 -> {
                val entry = payload as NetworkCallbackEntry
                // In kind 8, an empty listener reference ends the branch with nothing changed.
                val listener = entry.listenerRef.get() as MeterListener?
                if (listener != null) {
                    val networkType = entry.typeObserver.currentType()
                    val meter = listener.meter
                    synchronized(meter) {
                        val previousType = meter.networkType
                        // A reset happens only when the meter has no type yet or allows resets,
                        // and either the type changed or no country code is known. For example,
                        // previous 0 and new 2 passes, but previous 2 with no reset flag and new 2
                        // does not.
                        if ((previousType == 0 || meter.resetOnNetworkChange) &&
                            (previousType != networkType || meter.countryCode == null)
                        ) {
                            meter.networkType = networkType
                            // Types 0, 1 and 8 only record the new type and skip the estimate and
                            // counter reset.
                            if (networkType != 1 && networkType != 0 && networkType != 8) {
                                if (meter.countryCode == null) {
                                    val context = meter.context
                                    val platformTag = MediaUtil.platformTag
                                    val telephonyManager = context?.getSystemService("phone") as TelephonyManager?
                                    val networkCountryIso = telephonyManager?.networkCountryIso
                                    // The network country ISO is used when it is non-empty;
                                    // otherwise the default locale's country is used. The code is
                                    // looked up only while it is null.
                                    meter.countryCode =
                                        if (networkCountryIso != null && !TextUtils.isEmpty(networkCountryIso)) {
                                            CountryCodes.normalize(networkCountryIso)
                                        } else {
                                            CountryCodes.normalize(Locale.getDefault().country)
                                        }
                                }
                                // The estimate is reseeded from the new network type, and the
                                // sample in progress is reported with it before every counter
                                // restarts.
                                meter.bitrateEstimate = meter.initialEstimate(networkType)
                                Objects.requireNonNull(meter.clock)
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                // Elapsed time counts only while a stream is open. For example, a
                                // sample started at 1000 ms, read at 1500 ms with one stream,
                                // reports 500; with no streams it reports 0.
                                val sampleElapsed =
                                    if (meter.streamCount > 0) (elapsedRealtime - meter.sampleStartTimeMs).toInt() else 0
                                meter.notifyBandwidthSample(meter.sampleBytes, sampleElapsed, meter.bitrateEstimate)
                                meter.sampleStartTimeMs = elapsedRealtime
                                meter.sampleBytes = 0L
                                meter.totalBytes = 0L
                                meter.totalElapsedTime = 0L
                                // The sample window is emptied, and its sort order and index are
                                // reset, so later estimates draw only on samples from the new
                                // network.
                                val samples = meter.samples
                                samples.entries.clear()
                                samples.sortOrder = -1
                                samples.nextIndex = 0
                                samples.totalWeight = 0
                            }
                        }
                    }
                }
            }
            9 -> ScopeUtils.blockOn(StartupBlock(payload as StartupTask, null))
            10 -> {
                val refresher = payload as InlineViewRefresher
                val elementId = refresher.view.elementId
                // Kind 10 sets the id to null and back to re-apply the same id to the view; a null
                // id leaves the view untouched.
                if (elementId != null) {
                    val view = refresher.view
                    view.elementId = null
                    view.elementId = elementId
                }
            }
            11 -> {
                val b = payload as RunnableExecutor
                val executor = b.executor
                val queue = b.queue
                val running = b.running
                // Kind 11 drains one queued runnable per step. The running flag lets only one
                // drain proceed, and a drain that loses the compare-and-set returns at once.
                if (running.compareAndSet(false, true)) {
                    try {
                        val runnable = queue.poll() as Runnable?
                        if (runnable != null) {
                            runnable.run()
                        }
                    } finally {
                        // The flag is released even if the task throws. Another drain is then
                        // scheduled while work remains, so each queued task runs in its own
                        // executor step.
                        running.set(false)
                        if (!queue.isEmpty()) {
                            executor.execute(DispatchRunnable(11, b))
                        }
                    }
                }
            }
            12 -> {
                val queue = payload as RequestQueue
                // Kind 12 clears the active request and submits at most one waiting request, all
                // inside the queue lock.
                synchronized(queue.lock) {
                    queue.activeRequest = null
                    val pending = queue.pendingRequest
                    if (pending != null) {
                        queue.pendingRequest = null
                        queue.submit(pending)
                    }
                }
            }
            13 -> (payload as CaptureRunner).process()
            14 -> {
                // Kind 14 hands the consumer an empty result list.
                val result = ResultList(emptyList<Any?>())
                (payload as ResultConsumer).accept(result)
            }
            15 -> {
                val b = payload as AudioSessionInitializer
                val platformTag = MediaUtil.platformTag
                val generatedId = AudioManagers.get(b.context).generateAudioSessionId()
                // A generated id of -1 is stored as 0. The update is posted only while the
                // handler's looper thread is alive; otherwise it is dropped.
                val sessionId: Int = if (generatedId == -1) 0 else generatedId
                val notifier = b.sessionNotifier
                notifier.audioSessionId = sessionId
                val update = SessionUpdate(notifier, sessionId, 0)
                val wrapper = notifier.handler as HandlerWrapper
                if (wrapper.handler.looper.thread.isAlive) {
                    wrapper.post(update)
                }
            }
            16 -> {
                val analytics = (payload as ExoPlayerImpl).analytics
                analytics.sendEvent(analytics.currentEventTime(), 1034, AnalyticsEvent(12))
            }
            17 -> {
                // Kinds 16 and 17 stamp their event with the dispatcher's current event time; kind
                // 17 also releases the listeners after sending.
                val analytics = payload as AnalyticsDispatcher
                analytics.sendEvent(analytics.currentEventTime(), 1028, AnalyticsEvent(23))
                analytics.listeners.release()
            }
            // Kind 18 runs queued items front to back and removes each one only after its action
            // returns. It stops once the list is empty or a blocker is set, so an action that
            // throws stays at the head.
            18 -> while (true) {
                val b = payload as PendingQueue
                val pending = b.pending
                if (pending.isEmpty() || b.blocker != null) {
                    return
                }
                (pending[0] as QueuedItem).action.run()
                pending.removeAt(0)
            }
            19 -> (((payload as EngineHolder).engine as EngineBridge).jni as FlutterJNI).prefetchDefaultFontManager()
            20 -> {
                val event = ListenerEvent(21)
                (payload as EventNotifier).dispatch(-1, event)
            }
            21 -> {
                val tracker = payload as PlaybackTracker
                // Kind 21 flags the render target for reset once elapsedMs reaches 300000 and
                // restarts the count; 299999 leaves both untouched.
                if (tracker.elapsedMs >= 300000L) {
                    (tracker.output.target as RenderTarget).resetRequested = true
                    tracker.elapsedMs = 0L
                }
            }
            22 -> {
                val task = payload as CancellableTask?
                if (task != null) {
                    task.cancel(null)
                }
            }
            23 -> {
                // Kind 23 marks progress as started only when it has neither started nor
                // completed, so a repeated or late capture start leaves it unchanged.
                val request = ((payload as CaptureSession).tracker as RequestTracker).current as ProcessingRequest?
                if (request != null) {
                    Logger.debug("ProcessingRequest", "onCaptureStarted: request ID = " + request.requestId)
                    val progress = request.progress
                    Checks.verifyThread()
                    if (!progress.completed && !progress.started) {
                        progress.started = true
                    }
                }
            }
            // Kind 24 only checks the owner, throwing NullPointerException when it is null and
            // doing nothing otherwise.
            24 -> Objects.requireNonNull((payload as CaptureState).owner)
            25 -> (payload as ViewUpdater).update()
            26 -> {
                val b = payload as SessionUploader
                val uploading = b.uploading as AtomicBoolean
                // In kind 26, the uploading flag admits one upload pass at a time; a pass that
                // finds it already set only logs.
                if (!uploading.compareAndSet(false, true)) {
                    Verbose.debugW(UploadLogMessage(12), Verbose.LogTag.SESSION_UPLOAD)
                } else {
                    // The flag stays set while pending files are handed to the executor
                    var hasPending = false
                    try {
                        val tag = Verbose.LogTag.SESSION_UPLOAD
                        Verbose.debugI(UploadLogMessage(13), tag)
                        val files = (b.fileStore as SessionFileStore).listFiles()
                        Verbose.debugI(ListLogMessage(0, files), tag)
                        Collections.sort(files, FieldComparator(8))
                        Verbose.debugD(UploadLogMessage(14), tag)
                        val ready = ArrayList<SessionFile>()
                        val pending = ArrayList<SessionFile>()
                        // Each file lands in exactly one list by isReady. Ready files are uploaded
                        // on this thread in sorted order.
                        for (file in files as ArrayList<SessionFile>) {
                            if (file.isReady()) {
                                ready.add(file)
                                continue
                            }
                            if (!file.isReady()) {
                                pending.add(file)
                            }
                        }
                        Verbose.debugI(PairAction(25, ready, pending), tag)
                        Verbose.debugI(ListLogMessage(1, ready), tag)
                        for (file in ready) {
                            (b.uploader as FileUploader).upload(file)
                        }
                        val empty = pending.isEmpty()
                        // An exception thrown before this line leaves hasPending false, so the
                        // finally block still clears the uploading flag.
                        hasPending = !empty
                        if (empty) {
                            Verbose.debugI(UploadLogMessage(15), Verbose.LogTag.SESSION_UPLOAD)
                        } else {
                            // The executor task gets its own copy of the pending list.
                            val remaining = ArrayList(pending)
                            val task = PipelineTask(5, b, remaining)
                            (b.executor as ExecutorService).execute(task)
                        }
                    } catch (e: Exception) {
                        Verbose.debugE(ErrorLogMessage(6, e), Verbose.LogTag.SESSION_UPLOAD)
                    } finally {
                        if (!hasPending) {
                            uploading.set(false)
                        }
                    }
                }
            }
            27 -> {
                val context = payload as PipelineContext
                // In kind 27, a failed close is logged only when verbose and debug logging are
                // both enabled; the exception is otherwise swallowed.
                try {
                    SystemClock.uptimeMillis()
                    context.close()
                    SystemClock.uptimeMillis()
                } catch (e: Exception) {
                    val tag = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.Companion.logInternal(
                                "Error closing old pipeline context: " + e.message,
                                Verbose.LogLevel.ERROR,
                                tag,
                            )
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }
                    }
                }
            }
            28 -> {
                val b = payload as ScreenVideoInitializer
                val initializing = b.initializing
                val lock = b.callbackLock
                val initialized = b.initialized
                val callbacks = b.callbacks
                try {
                    Objects.requireNonNull(b.config)
                    val controller = ScreenVideoController()
                    // The controller is published and initialized is set before the callback list
                    // is copied.
                    b.controllerRef.set(controller)
                    initialized.set(true)
                    lock.lock()
                    // The callbacks are copied and cleared under the lock, then run after
                    // unlocking, so no callback in this branch is invoked while the lock is held.
                    val list = try {
                        val copy = callbacks.toList()
                        callbacks.clear()
                        copy
                    } finally {
                        lock.unlock()
                    }
                    // Each callback receives the controller; one that throws is logged, and the
                    // rest still run.
                    for (entry in list) {
                        val callback = entry as (Any?) -> Any?
                        try {
                            callback.invoke(controller)
                        } catch (e2: Exception) {
                            ScreenVideoInitializer.logError("Error in initialization callback", e2)
                        }
                    }
                } catch (e: Exception) {
                    // On any setup failure, including a null config, initialized is still set, and
                    // every waiting callback receives null in place of a controller.
                    ScreenVideoInitializer.logError("Failed to initialize ScreenVideoController", e)
                    initialized.set(true)
                    lock.lock()
                    val list = try {
                        val copy = callbacks.toList()
                        callbacks.clear()
                        copy
                    } finally {
                        lock.unlock()
                    }
                    for (entry in list) {
                        val callback = entry as (Any?) -> Any?
                        try {
                            callback.invoke(null)
                        } catch (e3: Exception) {
                            ScreenVideoInitializer.logError("Error in failure callback", e3)
                        }
                    }
                } finally {
                    // initializing is cleared whatever the outcome, after all callbacks have run.
                    initializing.set(false)
                }
            }
            else -> {
                // Any kind without its own branch runs a checkpoint, with failures logged under
                // the same conditions as kind 27.
                val manager = payload as CheckpointManager
                try {
                    manager.runCheckpoint()
                } catch (e: Exception) {
                    val tag = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.Companion.logInternal(
                                "Error in checkpoint task: " + e.message,
                                Verbose.LogLevel.ERROR,
                                tag,
                            )
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}
