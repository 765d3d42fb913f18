/*
 * One coroutine class in which kind chooses among seven jobs, and each job reads target and
 * delayMs in its own way. The jobs are: dispatching to a view holder, restarting a camera session
 * after a delay, waiting with a timeout for a screen-flash listener, moving a camera connector to
 * a timestamp value, failing a pending continuation after the delay, sending a message to a scroll
 * host's dispatcher after the delay, and running a repeating tick loop. The target must have the
 * type that its kind casts to, or invoke throws ClassCastException.
 */
package unnamed

import android.util.Log
import androidx.compose.ui.viewinterop.AndroidViewHolder

class CameraRecoveryCoroutine(
    val target: Any?,
    val delayMs: Long,
    val kind: Int
) : suspend (ScopeKt) -> Unit {

    /**
     * Same fields with delay and target given in the other order.
     */
    constructor(delayMs: Long, target: Any?, kind: Int) : this(target, delayMs, kind)

    /**
     * Kind 6 falls to the else branch, which runs the tick loop and never reads delayMs.
     */
    constructor(returningCallback: ReturningCallback) : this(returningCallback, 0L, 6)

    override suspend fun invoke(scope: ScopeKt) {
        when (kind) {
            0 -> {
                val holder = target as AndroidViewHolder
                holder.a.dispatch(delayMs)
            }
            1 -> {
                AppHelpers2.delayFor(delayMs)
                val session = target as CameraSession
                // The state check and the reset, stop, start sequence all run in one synchronized
                // block on session.lock, in that order.
                synchronized(session.lock) {
                    // Only restart a session that is neither stopped nor being released.
                    if (!session.isStopped() && session.state != SessionState.RELEASING && session.state != SessionState.RELEASED) {
                        Log.d("CXCP", "Restarting $session...")
                        session.controller.reset()
                        session.stop()
                        session.start()
                    }
                }
            }
            2 -> {
                val timeoutMs = delayMs
                if (Logger4.isLoggable(3, "CXCP")) {
                    Log.d("CXCP", "applyScreenFlash: Waiting for ScreenFlashListener to be completed")
                }
                // Returns whether the listener completed within the timeout; a timeout only logs a
                // warning and does not throw.
                val completed = AndroidHelpers.awaitWithTimeout(target as ScreenFlashListenerHolder, timeoutMs)
                if (completed) {
                    if (Logger4.isLoggable(3, "CXCP")) {
                        Log.d("CXCP", "applyScreenFlash: ScreenFlashListener completed")
                    }
                } else if (Logger4.isLoggable(5, "CXCP")) {
                    Log.w("CXCP", "applyScreenFlash: ScreenFlashListener completion timed out after $timeoutMs ms")
                }
            }
            3 -> {
                val cameraConnector = target as CameraConnector
                val timestampValue = TimestampValue(delayMs)
                cameraConnector.moveTo(timestampValue, Defaults3.spec)
            }
            4 -> {
                // The two delays add up to delayMs before the continuation is read.
                AppHelpers2.delayFor(delayMs - 8L)
                AppHelpers2.delayFor(8L)
                val pending = (target as FailureCallbackHolder).continuation
                // With no pending continuation nothing is resumed; otherwise it fails with an
                // exception carrying delayMs.
                if (pending != null) {
                    pending.resumeWith(Result.failure(ElapsedTimeoutException(delayMs)))
                }
            }
            5 -> {
                val delayMillis = delayMs
                AppHelpers2.delayFor(delayMillis)
                val dispatcher = (target as ScrollHost).parent.dispatcher as MessageDispatcher
                dispatcher.send(StateMapper(0), ScrollState2::class)
            }
            else -> {
                val returningCallback = target as ReturningCallback
                // Deadlines advance from this starting time by whole intervals, so ticks stay on a
                // fixed grid instead of drifting by how long each tick takes.
                var targetTime = System.nanoTime()

                // Runs a tick, then sleeps until the next interval boundary while the callback is running.
                while (true) {
                    // Checked before each tick; clearing running is the only way out of the loop.
                    if (!returningCallback.running.get()) {
                        return
                    }
                    ReturningCallback.runTick(returningCallback)

                    val mode = returningCallback.mode
                    var interval = returningCallback.intervalNanos
                    val now = System.nanoTime()

                    // During an active mode window the interval is divided by factor and never
                    // drops below 1 ns; for example 16,000,000 ns with factor 4 gives 4,000,000
                    // ns.
                    if (mode.active && now < mode.untilNanos) {
                        interval /= mode.factor.toLong()
                        if (interval < 1L) {
                            interval = 1L
                        }
                    }

                    targetTime += interval

                    val currentTime = System.nanoTime()
                    // After an overrun, missed boundaries are skipped rather than run back to
                    // back; for example, if the interval is 10 ms and the next deadline has
                    // already passed by 25 ms, three more intervals are added.
                    while (targetTime <= currentTime) {
                        targetTime += interval
                    }

                    // Converts nanoseconds to milliseconds, rounding up so the wait never ends
                    // before the boundary; for example, 1,000,001 ns becomes 2 ms.
                    val delay = (targetTime - currentTime + 999999L) / 1000000L
                    if (delay > 0L) {
                        AppHelpers2.delayFor(delay)
                    }
                }
            }
        }
    }
}
