/*
 * Runs the start sequence of a recording session on the shared file uploader, but only when the
 * anchor and the session context name the same local session id. It logs the context and schedules
 * backend session creation when needed. It resets the uploader's flags and ids and anchors the
 * input tracker and session clock to the anchor's times. It then creates the session folder and,
 * depending on configuration, starts the flush timer, video start log, ANR watcher, folder tracker
 * and upload loop. A failed anchoring step is logged and skipped; any other failure in the main
 * block ends the run before the final SessionManagerTask is scheduled.
 */
package app.session2

import android.app.Activity
import android.os.Debug
import com.google.firebase.messaging.v_2
import com.uxcam.screenaction.log.Verbose
import java.io.File
import java.util.HashMap
import java.util.Timer
import java.util.concurrent.CountDownLatch
import jobs.ActivityRunnable
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.animation.SwitchLambda
import org.json.JSONObject
import paths.SessionPaths
import app.log.AnrLogMessage
import app.log.ErrorLogMessage
import recorder.FlushTimerTask
import app.log.SessionContextLogMessage
import app.log.VideoStartLogMessage
import app.camera.DispatchingTask
import timing.InputTracker
import tracking.ActivityTracker

/**
 * Task executed when a recording session starts.
 *
 * Anchors the session timing, prepares the session folder and starts the periodic work.
 */
internal class SessionStartTask(
    private val service: SessionInitializer,
    private val sessionContext: SessionParams,
    private val activity: Activity,
    private val anchor: RecordingAnchor
) {
    fun run() {
        val value = SessionEvent.getRegistry().watcherLazy.value
        val context = sessionContext
        val recordingAnchor = anchor

        // On a mismatch nothing on the uploader is touched; the run only logs, when verbose and
        // debug are both on, and returns.
        if (recordingAnchor.localSessionId != context.localSessionId) {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "[RECORDING_SESSION_START] Anchor sessionId mismatch: anchor=${recordingAnchor.localSessionId}, context=${context.localSessionId}",
                        Verbose.LogLevel.ERROR,
                        Verbose.LogTag.DEFAULT
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return
        }
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                val diagToken = "[RECORDING_SESSION_START] local=${context.localSessionId} " +
                    "anchorNs=${recordingAnchor.monotonicNs} anchorRealtimeMs=${recordingAnchor.realtimeMs}"
                Verbose.logInternal(diagToken, Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val uploader = value.fileUploader

        // 1. Logging Context and Backend Status
        Verbose.debugD(
            DispatchingTask(16, context, recordingAnchor),
            Verbose.LogTag.SCREEN_RECORDING
        )
        uploader.sessionContext = context

        // A missing backend session makes the manager's scheduler run an ActivityRunnable for this
        // session's id and folder; both branches then log the context with a different flag.
        if (context.backendSessionMissing) {
            val manager = SessionManager2.getInstance()
            val runnable = ActivityRunnable(
                manager,
                context.localSessionId,
                context.sessionFolder,
                12
            )
            manager.scheduler.execute(runnable)
            Verbose.debugD(
                SessionContextLogMessage(context, 0),
                Verbose.LogTag.SCREEN_RECORDING
            )
        } else {
            Verbose.debugD(
                SessionContextLogMessage(context, 1),
                Verbose.LogTag.SCREEN_RECORDING
            )
        }

        try {
            // 2. Initialize State Flags
            uploader.isPaused = false
            uploader.isStopped = false
            uploader.pendingState = null

            // 3. Coordinate Timing Latch
            uploader.startLatch = if (SessionEvent.getRegistry().dataEngine.recordVideo) {
                CountDownLatch(1)
            } else {
                null
            }

            // 4. Anchor Session Epoch
            val anchorRealtimeMs = recordingAnchor.realtimeMs
            val anchorNs = recordingAnchor.monotonicNs
            try {
                val registry = SessionEvent.getRegistry()
                // Creates the tracker lazily; the second null check under inputTrackerLock stops
                // two threads from each creating one.
                val tracker = registry.inputTracker ?: registry.inputTrackerLock.withLock {
                    registry.inputTracker ?: InputTracker(27).also { registry.inputTracker = it }
                }
                tracker.count.incrementAndGet()
                // The tracker takes the anchor's monotonic nanoseconds, while the session clock
                // below takes the anchor's realtime milliseconds.
                tracker.anchor.set(anchorNs)
            } catch (e: Exception) {
                // Reports an event named "[ EXCEPTION ]" with the failure site and message, then
                // continues with the clock sync.
                val map = HashMap<String, String?>()
                val event = "[ #event# ]".replace("#event#", "EXCEPTION")
                map["site_of_error"] = "ServiceHandler::doStartUxcamServiceInternal()::sessionEpochAnchor"
                map["reason"] = e.message
                SdkUtils.reportEvent(event, map)
                Verbose.debugE(ErrorLogMessage(7, e), Verbose.LogTag.SCREEN_RECORDING)
            }
            try {
                // Without a lifecycle instance the clock is synced with epoch 0.
                val epoch = SessionLifecycle.instance?.epoch?.get() ?: 0L
                SessionEvent.getRegistry().sessionClock().syncEpoch(epoch, anchorRealtimeMs, context.localSessionId)
            } catch (e: Exception) {
                Verbose.debugE(ErrorLogMessage(1, e), Verbose.LogTag.SCREEN_RECORDING)
            }

            // 5. Initialize Recorder State
            uploader.reset()
            uploader.sessionId = ActivityTracker.newSessionId()

            // 6. Initialize Data Engine
            val privacy = SessionEvent.getRegistry().privacyConfig
            // A negative write frequency prepares the data file at once, with the zip name when
            // encryption is on and the txt name otherwise.
            if (privacy.dataWriteFrequency < 0) {
                DataFileUtils.prepare(
                    if (privacy.encrypt) "data.zip" else "data.txt"
                )
            }
            var folder = uploader.folderName()
            // A null folder name becomes the empty string, so the path below is built from the
            // base folder path.
            if (folder == null) folder = ""

            val file = File(SessionPaths.folderPath(folder))
            if (!file.exists()) {
                file.mkdirs()
            }

            // 7. Schedule the one-second timer
            if (privacy.timerEnabled) {
                // A new Timer runs FlushTimerTask immediately and then once every 1000 ms.
                uploader.timer = Timer()
                val flushTask = FlushTimerTask(uploader)
                uploader.timer.schedule(
                    flushTask,
                    0L,
                    1000L
                )
            }

            // 8. Dispatch Video Start Log
            val engine = SessionEvent.getRegistry().dataEngine
            if (engine.recordVideo) {
                val eventStore = SdkUtils.getEventStore()
                val logMessage = VideoStartLogMessage(uploader)
                val callback = SwitchLambda(
                    19,
                    logMessage
                )
                // If the event store is running, the callback runs now with its pending value;
                // otherwise it is queued through whenReady.
                if (eventStore.running.get()) {
                    callback.invoke(
                        eventStore.pendingCallback.get()
                    )
                } else {
                    eventStore.whenReady(callback)
                }
            }

            // 9. Cache Metadata
            val metadata: JSONObject? = ActivityTracker.loadMetadata(uploader.sessionId)
            // Engine metadata is replaced only when metadata for the new session id was loaded.
            metadata?.let { json -> engine.metadata = json }

            // 10. ANR detection, skipped while a debugger is attached
            val debugging = Debug.isDebuggerConnected() ||
                Debug.waitingForDebugger()
            val anrConfig = SessionEvent.getRegistry().anrConfig
            // The watcher starts only with no debugger attached, a positive ticker frequency and
            // minimum time, and no watcher already running, so a repeated start does not add a
            // second one.
            if (!debugging && anrConfig.anrTickerFrequencyMs > 0 && anrConfig.anrMinTimeMs > 0 && uploader.anrWatcher == null) {
                uploader.startAnrWatcher(anrConfig)
            }

            // 11. Session folder tracking
            if (privacy.folderTracking) {
                uploader.folderTracker = v_2(File(SessionPaths.folderPath(folder)))
            }

            // 12. Restart the periodic job when an interval is set
            val coordinator = SessionEvent.getRegistry().coordinatorLazy.value
            if (coordinator.interval > 0) {
                // Any previous job is cancelled first, so each coordinator runs at most one upload
                // loop started here.
                val previousJob = coordinator.job
                previousJob?.cancel()
                coordinator.job =
                    CoroutineScope(Dispatchers.IO).launch(
                        block = UploadLoopTask(
                            coordinator,
                            null
                        )
                    )
            }
        } catch (e: Exception) {
            // Any failure in the steps above ends up here and skips the final scheduling.
            Verbose.e(AnrLogMessage(14), Verbose.LogTag.DEFAULT)
            return
        }

        // 13. Final Scheduling
        try {
            // Queues a SessionManagerTask on the manager's scheduler; an exception here is
            // ignored.
            val manager = SessionManager2.getInstance()
            val task = SessionManagerTask(
                manager,
                2
            )
            manager.scheduler.execute(task)
        } catch (ignored: Exception) {
        }
    }
}
