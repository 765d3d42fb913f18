/*
 * Routes many unrelated callbacks through one class: each interface method uses the int mode to
 * pick a branch and casts the untyped payload to the type that branch expects. The pairing of mode
 * and payload is only checked when a callback fires, so a mismatch surfaces as a cast failure at
 * that moment, not at construction. The class holds no state of its own beyond these two values.
 * Callbacks either write into the payload object, forward it to a helper, or build a log string
 * from it.
 */
package app.tasks2

import actions.ScreenActionInfo
import analytics.PlaybackEvent
import analytics.PlaybackSessionHolder
import android.app.Activity
import android.os.SystemClock
import android.util.Log
import app.camera.CameraHolder
import app.camera.pipeline.CaptureError
import app.camera.pipeline.PendingCaptureRequest
import app.concurrent.WaitHandle
import app.concurrent.Waiter
import app.runner.CameraRegistry
import app.runner.ImageAvailableListener
import app.runner.ImageSource
import app.sdk.CaptureException
import app.sdk.TaskCallback
import app.session.SessionPipeline
import app.session2.EventConfig
import app.session2.Mp4VideoEncoder
import app.session2.RemuxSession
import app.util.AppUtils
import capture.ValueHolder
import com.mapbox.bindgen.Expected
import com.mapbox.maps.extension.style.types.PromoteId
import com.uxcam.screenaction.log.LogMessage
import extract.TimedCallback
import filelog.FileLogText
import flash.ScreenFlashHolder
import handles.HandleRef
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.security.NoSuchAlgorithmException
import keyevents.KeyResponseHandler
import logging.WindowContextHelper
import media.MediaEventListener
import media.TimeSink
import messaging.ReplyHandler
import metrics.MetricsSource
import org.json.JSONException
import org.json.JSONObject
import status.StatusHolder
import streams.TimingInfo
import tasks.ProgressTask
import timing.TimingUtils

/**
 * Mode values read in the shown code: invoke on a session uses 1, 2 and a fallback; consume uses
 * 11; attachCompleter uses 9; build uses 5, 6, 7, 14, 15, 16, 17, 19, 20 and 21; onReply uses 24.
 * Each method's fallback branch catches every mode it does not list.
 */
class CallbackDispatcher(
    val mode: Int,
    val payload: Any?,
) : MediaEventListener,
    LogMessage,
    ImageAvailableListener,
    Waiter,
    TimedCallback,
    Expected.Transformer<String, Any>,
    ReplyHandler,
    TaskCallback {
    /**
     * All arguments except status are discarded, and mode is fixed at 3, so invoke on a session
     * takes its fallback branch and copies status.status into loadStatus.
     */
    constructor(
        eventTime: PlaybackEvent?,
        handle: HandleRef?,
        status: StatusHolder?,
        error: IOException?,
        flag: Boolean,
    ) : this(3, status)

    /**
     * eventTime is dropped; only mode and payload are kept.
     */
    constructor(eventTime: PlaybackEvent?, payload: Any?, mode: Int) : this(mode, payload)

    /**
     * The argument must be a PlaybackSessionHolder. Mode 1 replaces the metrics source (null is
     * allowed). Mode 2 adds frame counts. Every other mode expects a StatusHolder payload.
     */
    override fun invoke(arg: Any?) {
        val session = arg as PlaybackSessionHolder
        when (mode) {
            1 -> session.metricsSource = payload as MetricsSource?
            2 -> {
                val config = payload as CaptureConfig
                // Counts are added, not assigned, so repeated calls sum: 5 dropped so far plus a
                // config with 2 gives 7.
                session.droppedFrames += config.droppedFrameCount
                session.playedFrames += config.playedFrameCount
            }
            else -> session.loadStatus = (payload as StatusHolder).status
        }
    }

    override fun consume(
        launch: Long,
        time: TimeSink?,
    ) {
        val job = payload as TimingInfo
        // The same job outputs go to consumeMessage only in mode 11; every other mode sends them
        // to consumeData.
        when (mode) {
            11 -> TimingUtils.consumeMessage(launch, time, job.outputs)
            else -> TimingUtils.consumeData(launch, time, job.outputs)
        }
    }

    override fun onCompleted() {
        val wrapper = payload as ScreenFlashHolder
        // Completion runs under the wrapper's own lock, so it cannot interleave with other code
        // that locks the same object. A missing pending listener is only logged, and complete()
        // still runs.
        synchronized(wrapper.lock) {
            if (wrapper.pendingListener == null) {
                WindowContextHelper.logWarning("ScreenFlashWrapper", "apply: pendingListener is null!")
            }
            wrapper.complete()
        }
    }

    /**
     * Outcomes: a non-null image goes to processImage. A null image, or an IllegalStateException
     * from acquiring, becomes a CaptureError for the current request. If there is no current
     * request, nothing is reported.
     */
    override fun onImageAvailable(reader: ImageSource) {
        val state = payload as ValueHolder
        try {
            val image = reader.acquireLatestImage()
            val currentRequest = state.currentRequest as PendingCaptureRequest?
            WindowContextHelper.logDebug(
                "CaptureNode",
                "OnImageAvailableListener: mCurrentRequest ID = ${currentRequest?.id}, image.isNull = ${image == null}",
            )

            if (image != null) {
                state.processImage(image)
                return
            }

            val request = state.currentRequest as PendingCaptureRequest?
            if (request != null) {
                // Error code 2 with no cause, because no exception was thrown; the catch below
                // passes the caught exception as the cause instead.
                val exception = CaptureException("Failed to acquire latest image", 2, null)
                state.sendError(CaptureError(request.id, exception))
                return
            }
        } catch (e: IllegalStateException) {
            val request = state.currentRequest as PendingCaptureRequest?
            if (request != null) {
                val exception = CaptureException("Failed to acquire latest image", 2, e)
                state.sendError(CaptureError(request.id, exception))
            }
        }
    }

    /**
     * Mode 9 stores the completer in the registry under its lock and returns a fixed tag. Other
     * modes post a ProgressTask(29) holding the completer to the executor and return a label such
     * as "<session> [fetch@12345]" built from uptime milliseconds.
     */
    override fun attachCompleter(completer: WaitHandle): Any {
        when (mode) {
            9 -> {
                val repo = payload as CameraRegistry
                synchronized(repo.lock) {
                    repo.deinitCompleter = completer
                    return "CameraRepository-deinit"
                }
            }
            else -> {
                val session = payload as SessionPipeline
                WindowContextHelper.executor().execute(ProgressTask(29, session, completer))
                return "$session [fetch@${SystemClock.uptimeMillis()}]"
            }
        }
    }

    /**
     * The payload, cast to PromoteId, is passed together with the value to PromoteId.a, and that
     * result is returned.
     */
    override fun invoke(value: String): Any = PromoteId.a(payload as PromoteId, value)

    /**
     * Builds one log line per mode. For example, mode 5 with interval 100 and threshold 5000
     * yields "ANRTicker started with params [100, 5000]". Any mode not listed is treated as an
     * Mp4VideoEncoder payload.
     */
    override fun build(): String {
        when (mode) {
            5 -> {
                val config = payload as EventConfig
                return "ANRTicker started with params [${config.interval}, ${config.threshold}]"
            }
            6 -> {
                val activity = payload as Activity
                return "Auto-tagging enabled for: " + activity.javaClass.simpleName +
                    " (coordinator will handle via lifecycle/focus callbacks)"
            }
            7 -> {
                val exception = payload as InterruptedException
                // If the message is null, the exception's toString() is used so the text is never
                // "null".
                return "Interrupted while waiting for controller stop: ${exception.message ?: exception.toString()}"
            }
            14 -> {
                val action = payload as ScreenActionInfo
                return "Screen action ${action.action}, ${action.target}"
            }
            15 -> {
                val request = payload as RemuxSession
                return "[CRASH-RECOVERY] Remux failed for session: ${request.sessionId}"
            }
            16 -> {
                // The payload is a nullable Float, so a missing duration prints as "Video duration
                // metadata: null".
                return "Video duration metadata: ${payload as Float?}"
            }
            17 -> {
                val builder = StringBuilder("filter11: deleted file ")
                // Only the first file of the array is logged; an empty array throws before any
                // text is built.
                return FileLogText.appendFile((payload as Array<File>)[0], builder)
            }
            19 -> {
                val exception = payload as FileNotFoundException
                return "Exception while getting FileInputStream: ${exception.message}"
            }
            20 -> {
                val exception = payload as NoSuchAlgorithmException
                return "Exception while getting digest: ${exception.message}"
            }
            21 -> {
                return "[VIDEO_START] ${(payload as IllegalArgumentException).message}"
            }
            else -> {
                val task = payload as Mp4VideoEncoder
                val builder = StringBuilder("Writing MP4 header and finalizing video file: ")
                return FileLogText.appendFile(task.outputFile as File, builder)
            }
        }
    }

    override fun onReply(reply: Any?) {
        // Mode 24 handles a key-event reply. (Dart's reply to the camerax host's removeStrongReference
        // is app.tasks2.RemoveStrongReferenceReply.)
        if (mode == 24) {
            val payload0 = payload
            // handled stays false when the reply is null or cannot be unpacked, so the handler is
            // still told the outcome exactly once.
            var handled = false
            if (reply != null) {
                try {
                    val message = reply as JSONObject
                    // getBoolean throws JSONException when "handled" is absent or not a boolean;
                    // the catch below logs that and leaves handled false.
                    handled = message.getBoolean("handled")
                } catch (e: JSONException) {
                    Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
                }
            }
            val controller = (payload0 as CameraHolder).responseHandler as KeyResponseHandler
            controller.onHandled(handled)
        }
    }
}
