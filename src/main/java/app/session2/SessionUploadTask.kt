/*
 * Runs one of several suspendable session jobs, chosen by caseId, against an untyped receiver and
 * payload whose real types depend on the case. The cases are: run a job and then cancel its
 * owner's scope; report a direct upload; run a service-driven upload whose result decides which
 * follow-up task goes to the session manager's scheduler; a polling loop; forward a lifecycle
 * event; and, for any other id, run a suspend block and log its failure. Callers must pair each
 * caseId with the matching receiver and payload types, because each branch casts them and a
 * mismatch throws ClassCastException.
 */
package app.session2

import android.content.Context
import app.tasks2.TaskRunner
import app.tasks.ActivityRunnable
import com.uxcam.screenaction.log.Verbose
import com.uxcam.screenaction.log.Verbose.LogLevel
import com.uxcam.screenaction.log.Verbose.LogTag
import com.uxcam.service.UploadService
import hg.CoroutineScope
import hg.cancel
import hg.delay
import hg.isActive
import hg.t0_2

class SessionUploadTask(
    private val caseId: Int,
    private val receiver: Any,
    private val payload: Any
) {

    // caseId selects which of the session upload jobs this task runs.
    suspend fun run() {
        when(caseId){
            0 ->{
                val job = (receiver) as t0_2
                val owner = (payload) as UploadScopeOwner
                // The finally block cancels the owner's scope whether q() returns or throws.
                // Exceptions are only printed, so they never reach the caller.
                try {
                    job.q()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    owner.scope.cancel(null)
                }
            }
            1 ->{
                val tag = LogTag.SESSION_UPLOAD
                val sessionId = (payload) as String
                // The log call runs only when both the verbose and the debug flags are on. If
                // logging itself throws, the exception is printed and the upload report still
                // runs.
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "[TIER-2-DirectCoroutine] Executing direct upload for session $sessionId",
                            LogLevel.DEBUG,
                            tag
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // A new executor is built for each run, and the receiver must be a Context.
                val executor = SessionUploadExecutor(receiver as Context)
                executor.reportUploadResult(sessionId)
            }
            2 -> {
                // The receiver must be an UploadService. Its application context backs a new
                // executor.
                val appContext = (receiver as UploadService).applicationContext
                val executor = SessionUploadExecutor(appContext)
                // The upload itself runs here, in the calling coroutine. Only the follow-up work
                // below is handed to the manager's scheduler.
                val result = executor.runSessionUpload(payload as String)
                val sessionManager = SessionManager2.getInstance()

                // Success and Failure both queue an UploadRetryTask and differ by its boolean
                // flag. TerminalFailure and Skipped each queue their own task type. NotReadyState
                // and InvalidSessionId only log, and a result of any other type does nothing.
                when (result) {
                    is Success -> {
                        val sessionId = (payload) as String
                        val tag = LogTag.DEFAULT
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.logInternal(
                                    "[SERVICE] Session upload successful for $sessionId",
                                    LogLevel.DEBUG,
                                    tag
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // true marks success. The result's two flags are passed through with a
                        // null error message.
                        sessionManager.scheduler.execute(
                            UploadRetryTask(
                                sessionManager,
                                true,
                                payload as String,
                                result.markDone,
                                result.markCancelled,
                                null
                            )
                        )
                    }

                    is Failure -> {
                        val sessionId = (payload) as String
                        val tag = LogTag.DEFAULT
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.logInternal(
                                    "[SERVICE] Session upload failed for $sessionId: ${result.errorMessage}",
                                    LogLevel.WARNING,
                                    tag
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // false marks failure. It passes which parts had uploaded (data, then
                        // video) along with the error text.
                        sessionManager.scheduler.execute(
                            UploadRetryTask(
                                sessionManager,
                                false,
                                payload as String,
                                result.dataUploaded,
                                result.videoUploaded,
                                result.errorMessage
                            )
                        )
                    }

                    is TerminalFailure -> {
                        val sessionId = (payload) as String
                        val tag = LogTag.DEFAULT
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.logInternal(
                                    "[SERVICE] Terminal failure for session $sessionId: ${result.reason}",
                                    LogLevel.WARNING,
                                    tag
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // Unlike the retry path, a terminal failure passes on only its reason,
                        // with no upload flags.
                        sessionManager.scheduler.execute(
                            ActivityRunnable(
                                sessionManager,
                                payload as String,
                                result.reason,
                                13
                            )
                        )
                    }

                    is Skipped -> {
                        val sessionId = (payload) as String
                        val tag = LogTag.DEFAULT
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.logInternal(
                                    "[SERVICE] Upload skipped for session $sessionId: ${result.reason}",
                                    LogLevel.DEBUG,
                                    tag
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // A skip passes its reason together with whether the data part had already
                        // uploaded.
                        sessionManager.scheduler.execute(
                            TaskRunner(
                                1,
                                sessionManager,
                                payload as String,
                                result.reason,
                                result.dataUploaded
                            )
                        )
                    }

                    is NotReadyState -> {
                        // Only logs. No follow-up task is scheduled for this session from here.
                        val sessionId = (payload) as String
                        val tag = LogTag.DEFAULT
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.logInternal(
                                    "[SERVICE] Session $sessionId not ready: ${result.reason}",
                                    LogLevel.DEBUG,
                                    tag
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    is InvalidSessionId -> {
                        // The log text always names a blank id as the cause; it does not read the
                        // cause from the result.
                        val sessionId = (payload) as String
                        val tag = LogTag.DEFAULT
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.logInternal(
                                    "[SERVICE] Invalid input for session $sessionId: Session ID is blank",
                                    LogLevel.WARNING,
                                    tag
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
            3 -> {
                // isActive is checked before each poll, so the loop stops only once the scope is
                // no longer active.
                val scope = (receiver) as CoroutineScope
                // Polls the upload client at a fixed interval while the scope stays active.
                while (scope.isActive) {
                    // The payload is cast again on every pass but is always the same PollingTask,
                    // so the interval stays fixed. For example, with delayMillis of 500, polls
                    // start about 500 ms plus the poll's own duration apart.
                    val task = (payload) as PollingTask
                    ScreenRecorderConstants.getInstance()
                        .uploadClient()
                        .poll()
                    val delayMillis = task.delayMillis
                    delay(delayMillis)
                }
            }
            4 -> {
                // The receiver must be a SessionLifecycle, and the payload is passed to it
                // unchanged as the event.
                val message = (payload) as UxCamSdkUtils
                (receiver as SessionLifecycle).handleEvent(message)
            }
            else -> {
                // This is the fallback for every other caseId. The payload is an operation label
                // used only in the error log, and the receiver is the suspend block to run.
                val operation = (payload) as String
                val tag = LogTag.DEFAULT
                try {
                    @Suppress("UNCHECKED_CAST")
                    (receiver as suspend () -> Unit).invoke()
                } catch (e: Exception) {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.logInternal(
                                "[LIFECYCLE] Failed to $operation: ${e.message}",
                                LogLevel.ERROR,
                                tag
                            )
                        } catch (logException: Exception) {
                            logException.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}
