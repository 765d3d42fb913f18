/*
 * Runs the owner's start handler with the config's payload and flag, then enqueues a FlushEvent
 * that carries the token, the config, both flags and the resulting disposition. If the handler
 * fails, the failure becomes a deferred disposition instead of stopping the task. Errors are
 * logged only when verbose and debug logging are both enabled, and the task always returns Unit.
 */
package unnamed

import com.uxcam.internals.EventDisposition as fw
import com.uxcam.screenaction.log.Verbose
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

class SessionStartTask(@JvmField val owner: SessionLifecycleController, @JvmField val config: Encoder2, @JvmField val token: Long, @JvmField val flagOne: Boolean, @JvmField val flagTwo: Boolean) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val disposition: fw = try {
            val starter = owner.startHandler
            val cfg = config
            val currentTimestamp = cfg.payload
            val fraction = cfg.flag
            starter.invoke(currentTimestamp, fraction) as fw
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still cancels rather than being recorded
            // as DEFERRED_UNTIL_SIGNAL.
            throw e
        } catch (e: Exception) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "Error executing serialized session start: " + e.message,
                        Verbose.LogLevel.ERROR,
                        tag
                    )
                } catch (logException: Exception) {
                    logException.printStackTrace()
                }
            }
            // A failed start still yields an event, so a completion is enqueued whether or not the
            // handler succeeded.
            fw.DEFERRED_UNTIL_SIGNAL
        }
        // Only a Failure result is reported; the event is not retried.
        if (owner.enqueue(FlushEvent(token, config, flagOne, flagTwo, disposition)) is Failure) {
            val tag2 = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "Failed to enqueue session start completion for token=$token",
                        Verbose.LogLevel.ERROR,
                        tag2
                    )
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
        }
        return Unit
    }
}
