/*
 * Holds one supervisor scope on the main dispatcher and one on the default dispatcher. It also
 * offers a blocking check that launches SessionCheckCoroutine on the monitor scope and waits on a
 * latch for its answer.
 */
package app.session2

import app.context.ContextCombiner
import app.coroutines.CoroutineBuilders
import app.coroutines.DispatcherHolder
import app.dispatchers.MainDispatchers
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object SessionConditionWaiter {

    val defaultSessionScope = CoroutineBuilders.createScope(
        ContextCombiner.combine(
            CoroutineBuilders.supervisorJob(),
            MainDispatchers.dispatcher
        )
    )

    val monitorScope = CoroutineBuilders.createScope(
        ContextCombiner.combine(
            CoroutineBuilders.supervisorJob(),
            DispatcherHolder.defaultDispatcher
        )
    )

    /**
     * Passes the flag and latch to the coroutine and blocks the caller for up to 1.5 s.
     */
    fun RollbackRecord.awaitCondition(tag: String): Boolean {
        val latch = CountDownLatch(1)
        val conditionMet = AtomicBoolean(false)

        CoroutineBuilders.launch(
            monitorScope,
            null,
            null,
            SessionCheckCoroutine(this, tag, conditionMet, latch),
            3
        )

        return try {
            // Waits at most 1.5 s for the check coroutine to report a result
            val completed = latch.await(1500, TimeUnit.MILLISECONDS)
            // On a timeout the result is false, even if the flag is set later.
            if (completed) conditionMet.get() else false
        } catch (e: InterruptedException) {
            // Restores the interrupt status so callers further up still see it.
            Thread.currentThread().interrupt()
            false
        }
    }
}
