/*
 * Its action depends on kind. Kind 0 writes the time since token, clamped at zero, into a
 * SessionStateStore under that store's lock. Any other kind runs the lambda only if token still
 * equals OcclusionUtils.nextId, so an outdated schedule does nothing.
 */
package app.session2

import app.render.shadow.DispatchingLambda
import kotlin.concurrent.withLock

internal class ScheduledRunnable(
    val token: Long,
    val target: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val store = target as SessionStateStore
                val elapsed = System.currentTimeMillis() - token
                store.stateLock.withLock {
                    store.state.startTimeMs = if (elapsed < 0) 0L else elapsed
                }
            }

            else -> {
                val lambda = target as DispatchingLambda
                val current = OcclusionUtils.nextId.get()
                if (token == current) {
                    lambda.invoke()
                }
            }
        }
    }
}
