/*
 * Dispatches one service Message by the string under "arg_which_service": two keys queue pending
 * batch uploads on a session manager's executor, one uploads a captured session file in place, one
 * launches the session stopper on the service's scope, and one starts an upload for the id under
 * "session_id". All branches but screen_upload hand their work off, so handle() returns before it
 * finishes. An unknown or missing key matches no branch, leaving only the debug log line.
 */
package app.session2

import android.content.Context
import android.os.Message
import app.capture.CaptureHelper
import app.util.ActivityTracker
import com.uxcam.screenaction.log.Verbose
import com.uxcam.service.UploadService
import kotlinx.coroutines.launch

internal class ServiceCommandHandler(
    private val service: UploadService,
    private val message: Message,
) {
    fun handle() {
        // A missing key gives null, which falls through the when with no branch taken.
        val serviceType = message.data.getString("arg_which_service")

        val tag = Verbose.LogTag.DEFAULT
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal(
                    "service started msg : ${serviceType} start id : ${message.arg1}",
                    Verbose.LogLevel.DEBUG,
                    tag,
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        when (serviceType) {
            "upload_batch" -> {
                // upload_batch uses the global SessionManager2 instance, while send_offline_data
                // below asks the service for its manager; both run the upload off the calling
                // thread.
                val manager = SessionManager2.getInstance()
                manager.executor.execute { manager.uploadPendingBatches() }
            }

            "send_offline_data" -> {
                // requires a current application context
                val context: Context = ActivityTracker.getCurrentApplicationContext()
                val manager = service.b.sessionManagerProvider()
                manager.executor.execute { manager.uploadPendingBatches() }
            }

            "screen_upload" -> {
                // Only the upload call is inside the try, so an exception from obtaining the
                // context escapes handle().
                val context: Context = ActivityTracker.getCurrentApplicationContext()
                try {
                    // Upload errors are logged at ERROR and dropped; the message falls back to
                    // "Error" when the exception has none.
                    CaptureHelper(context, false).uploadSessionFile()
                } catch (e: Exception) {
                    val tag1 = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.logInternal(e.message ?: "Error", Verbose.LogLevel.ERROR, tag1)
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }
                    }
                }
            }

            "value_stop_uxcam" -> {
                // requires a current application context
                val context: Context = ActivityTracker.getCurrentApplicationContext()
                val stopper =
                    ServiceRegistry
                        .instance
                        .components()
                        .sessionModule()
                        .sessionStopper()
                // The stop runs in a coroutine on the service's scope, so handle() does not wait
                // for it.
                service.b.scope.launch { stopper.stop() }
            }

            "session_upload" -> {
                val sessionId = message.data.getString("session_id")

                // Null, empty and whitespace-only ids are rejected; for example "  " only logs a
                // warning and starts nothing.
                if (sessionId != null && !sessionId.isBlank()) {
                    val tag1 = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.logInternal(
                                "[SERVICE] Handling session upload for $sessionId via SessionUploadExecutor",
                                Verbose.LogLevel.DEBUG,
                                tag1,
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Launched on the service as the coroutine scope, with a new executor built
                    // for each request.
                    service.launch { SessionUploadExecutor(service).execute(sessionId) }
                } else {
                    val tag1 = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.logInternal(
                                "[SERVICE] Session upload requested but no session ID provided",
                                Verbose.LogLevel.WARNING,
                                tag1,
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}
