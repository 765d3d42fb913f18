/*
 * Runs one of several session jobs as a suspend function, where the integer kind chooses both how
 * the subject is cast and which body runs. Kind 0 runs a scheduler, 1 restarts the session in
 * guarded stages, 2 stops it, and 3 prunes old cancel states after a five-minute wait. Kinds 4 and
 * 5 watch the state machine's output, and any other kind works from a lease. Logging goes through
 * two private helpers that check the verbose flags and swallow their own exceptions.
 */
package app.session2

import app.collector.StateCollector
import app.cache.FlowState
import com.uxcam.internals.CancelState
import com.uxcam.screenaction.log.Verbose
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Coroutine body shared by several session tasks; [kind] selects the one that runs on [subject]. */
internal class SessionCoroutine(
    private val subject: Any,
    val kind: Int,
) : suspend (Any?) -> Any? {

    /**
     * The cast at the start of each branch throws ClassCastException when the subject's real type
     * does not match the kind.
     */
    override suspend fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                (subject as SessionScheduler).execute()
                Unit
            }
            1 -> {
                val controller = subject as SessionController
                // The restart has three separately guarded stages: stop or cancel whatever is
                // live, start again after 2000 ms, then reset the flags and move to SessionEmpty.
                // A failure in any stage is logged and ends the restart there.
                try {
                    // A Running session is stopped through the tracker and a Verifying one is
                    // cancelled; any other state goes straight on to the delayed start.
                    if ((controller.sessionHolderLazy.value as SessionManager).stateMachine.mutableState.value is Running) {
                        log(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO, "[NEW_SESSION] Active session detected -> stopping")
                        controller.trackerLazy.value.stopSession()
                    } else if ((controller.sessionHolderLazy.value as SessionManager).stateMachine.mutableState.value is Verifying) {
                        log(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO, "[NEW_SESSION] Verification in progress -> cancelling")
                        cancelVerification(controller.sessionHolderLazy.value as SessionManager)
                    }
                } catch (e: Exception) {
                    handleRestartFailure(e)
                    return Unit
                }
                try {
                    controller.startWithDelay(2000L)
                } catch (e: Exception) {
                    handleRestartFailure(e)
                    return Unit
                }
                try {
                    // The flags are cleared only after the delayed start has returned without
                    // throwing.
                    val flags = controller.flags
                    flags.busy.set(false)
                    flags.pending = false
                    flags.pendingRequest = null
                    controller.flags.active = false
                    controller.transitionToState(SessionEmpty, true)
                    UxCamSdkUtils.logInfo("[ #event# ]".replace("#event#", "startNewSession"), HashMap())
                    log(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO, "New Session Start requested")
                } catch (e: Exception) {
                    handleRestartFailure(e)
                }
                Unit
            }
            2 -> {
                (subject as SessionStopController).stopSession(reason = "")
                Unit
            }
            3 -> {
                // The wait comes before each sweep, so entries are first examined five minutes
                // after the cleanup was scheduled.
                delay(300000L)
                val gateway = subject as SessionCancelGateway
                val now = System.currentTimeMillis()
                // Cancelled or failed sessions that completed more than five minutes ago
                val expiredKeys = gateway.sessionStates.entries
                    .filter { it.value.completedAtMs?.let { completed ->
                            now - completed > 300000L
                        } ?: false }
                    .filter { it.value.state.let { s -> s == CancelState.CANCELLED || s == CancelState.FAILED } }
                    .map { it.key }
                // Example: with now at 1,000,000 ms, a CANCELLED or FAILED entry completed at
                // 600,000 (400,000 ms ago) is removed, while one completed at 800,000 (200,000 ms
                // ago) stays. Entries with no completion time always stay.
                var cleaned = 0
                expiredKeys.forEach { sessionId ->
                    try {
                        gateway.sessionStates.remove(sessionId)
                        cleaned++
                        log(Verbose.LogTag.SESSION, Verbose.LogLevel.DEBUG, "[CANCEL_GATEWAY] Cleaned up session state: $sessionId")
                    } catch (e: Exception) {
                        // A failed removal is logged, and the loop carries on with the next key.
                        log(Verbose.LogTag.SESSION, Verbose.LogLevel.ERROR, "[CANCEL_GATEWAY] Error cleaning up session $sessionId: ${e.message}")
                    }
                }
                if (cleaned > 0) {
                    log(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO, "[CANCEL_GATEWAY] Cleaned up $cleaned completed sessions")
                }
                // Under jobLock the finished job reference is dropped. The sweep is scheduled
                // again while any entry still has a completion time, so entries too young to
                // remove now are looked at later.
                val jobLock = gateway.jobLock
                jobLock.lock()
                try {
                    gateway.cancelJob = null
                    if (gateway.sessionStates.values.any { it.completedAtMs != null }) {
                        gateway.scheduleCleanup()
                    }
                } finally {
                    jobLock.unlock()
                }
                Unit
            }
            4 -> {
                val state = subject as FlowState
                val sm = state.machine as StateMachine
                // Suspends while collecting the state flow, passing each emitted state to a
                // StateCollector built with kind 3 and this flow state.
                sm.stateFlow.collect(StateCollector(3, state))
            }
            5 -> {
                val sm = (subject as SessionManager).stateMachine
                kg.z_2.p(sm.updates, StateCondition(2, null))
            }
            else -> {
                val sm = subject as f1.h0_2
                sm.s()
                val lease = f1.h0_2.a(sm)
                // The rest runs only when a lease comes back, sm.i is not null, the lease id is
                // non-empty and the check on its lifecycle is false.
                if (lease != null) {
                    val sessionId = lease.first
                    val lifecycle = lease.second.a
                    val context = sm.i
                    if (context != null) {
                        if (sessionId.length != 0 && !app.codec.P_2.c(lifecycle)) {
                            withContext(context.a_3, f1.r_2(context, f1.o(context, sessionId, lifecycle, null), null))
                        }
                    }
                }
                Unit
            }
        }
    }

    /**
     * Checks again for Verifying because the state may have changed since the caller looked. The
     * cancel action is launched on the manager's scope, so this returns without waiting for it.
     */
    private fun cancelVerification(sessionManager: SessionManager) {
        if (sessionManager.stateMachine.mutableState.value is Verifying) {
            sessionManager.scope.launch(
                block = NamedBlock(SessionManagerAction(sessionManager, null, 0), "cancel verification", null)
            )
        }
    }

    /**
     * Writes only when verbose logging is on, and a logger exception is printed rather than
     * rethrown, so logging cannot abort the session job.
     */
    private fun log(tag: Verbose.LogTag, level: Verbose.LogLevel, message: String) {
        if (Verbose.verboseEnabled) {
            try {
                Verbose.logInternal(message, level, tag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reports restart failures only when both verbose and debug logging are on, and uses the
     * default tag rather than the session tag.
     */
    private fun handleRestartFailure(e: Exception) {
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal("Failed to restart session cleanly: ${e.message}", Verbose.LogLevel.ERROR, Verbose.LogTag.DEFAULT)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }
}
