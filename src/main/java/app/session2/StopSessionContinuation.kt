/*
 * Carries out a stop plan for a session, choosing by the plan's type. The options are a full stop
 * with optional upload, a rollback of a stale service start, a cancelled verification, or nothing.
 * The outcome is written to the caller's Boolean ref, either directly or through the holder passed
 * to the store. Each log line is built lazily behind a verbose gate. An exception in any branch is
 * logged and leaves the ref false.
 */
package app.session2

import com.uxcam.screenaction.log.Verbose
import kotlin.jvm.internal.Ref

// Logs through Verbose; most messages only when debug logging is on as well.
private inline fun logVerbose(
    tag: Verbose.LogTag,
    level: Verbose.LogLevel,
    debugOnly: Boolean = true,
    message: () -> String,
) {
    // The message lambda runs only when this gate passes. With debugOnly = false, verbose mode
    // alone is enough.
    if (Verbose.verboseEnabled && (!debugOnly || Verbose.debugEnabled)) {
        // A failure while building or writing the message is printed here and does not reach the
        // stop logic.
        try {
            Verbose.logInternal(message(), level, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

internal suspend fun SessionStopController.stopSessionAndTriggerUpload(
    plan: UxCamSdkUtils,
    stopped: Ref.BooleanRef,
) {
    // Wraps the caller's ref, so whatever the branches or store calls write lands in the Boolean
    // the caller reads.
    val stopResult = StopResultHolder(stopped)
    logVerbose(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
        "[COORDINATOR_STOP] Stopping=true IsManual=${
            plan is UxCamSdkUtils.StopService && plan.isManual
        } IsCrashed=${
            plan is UxCamSdkUtils.StopService && plan.crashLog.isNotEmpty()
        } Plan=${plan::class.simpleName}"
    }

    try {
        when (plan) {
            is UxCamSdkUtils.StopService -> {
                // A crash is inferred from a non-empty crash log; an empty log counts as an
                // ordinary stop.
                val isCrashed = plan.crashLog.isNotEmpty()
                // Resolved from the local session id before cleanup runs, then passed to
                // stopService as its anchor.
                val anchor = SESSION_LOOKUP(
                    plan.sessionContext.localSessionId,
                )
                sessionStore.cleanupSession(plan.isManual)
                logVerbose(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
                    "[COORDINATOR_STOPPING_SERVICE] TriggeringUpload=${!plan.skipUpload}"
                }
                // skipUpload becomes withoutNotifyingBackend, so the logs report an upload only
                // when it is false.
                sessionStore.stopService(
                    sessionContext = plan.sessionContext,
                    stopReason = plan.crashLog,
                    isCrashed = isCrashed,
                    withoutNotifyingBackend = plan.skipUpload,
                    stopResult = stopResult,
                    anchor = anchor,
                )
                // Runs only after stopService returns. If stopService throws, the reset is skipped
                // and control goes to the catch.
                SharedStateHolder.resetState()
                logVerbose(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
                    "[COORDINATOR_STOP_COMPLETE] Stopped=true UploadTriggered=${!plan.skipUpload}"
                }
            }
            is UxCamSdkUtils.RollbackServiceStart -> {
                // The label is used only to name the session in the rollback logs.
                val backendSessionId = plan.label
                logVerbose(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
                    "[COORDINATOR_ROLLBACK] Rolling back service start for stale session $backendSessionId"
                }
                sessionStore.rollbackStaleSession(plan.sessionContext, stopResult)
                logVerbose(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
                    "[COORDINATOR_ROLLBACK_COMPLETE] Rolled back $backendSessionId"
                }
            }

            is UxCamSdkUtils.CancelVerification -> {
                // Non-manual cleanup, then a cancel by label. No holder is passed here, so the ref
                // is set true directly afterwards.
                sessionStore.cleanupSession(false)
                sessionStore.cancelSession(plan.label)
                SharedStateHolder.resetState()
                stopResult.ref.element = true
                logVerbose(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
                    "[COORDINATOR_STOP_COMPLETE] Stopped=true UploadTriggered=false"
                }
            }

            is UxCamSdkUtils.NoOpSession,
            -> {
                // No session to stop, so the ref is set false.
                stopResult.ref.element = false
                logVerbose(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
                    "[COORDINATOR_STOP_COMPLETE] Stopped=true UploadTriggered=false"
                }
            }
        }
    } catch (exception: Exception) {
        logVerbose(Verbose.LogTag.DEFAULT, Verbose.LogLevel.ERROR) {
            "Failed to stop session and trigger upload: ${exception.message}"
        }
        // Ignores the debug gate, so this entry with its full stack trace appears whenever verbose
        // logging is on.
        logVerbose(Verbose.LogTag.SESSION, Verbose.LogLevel.ERROR, debugOnly = false) {
            "[COORDINATOR_STOP_ERROR] Error=${exception.javaClass.simpleName} " +
                "Message=${exception.message} Stack=${exception.stackTraceToString()}"
        }
        exception.printStackTrace()
        // Any failure reports false to the caller and overwrites anything a branch wrote before
        // throwing.
        stopResult.ref.element = false
    }
}
