/*
 * Runs a diagnostics call for a tag and stores its boolean result in resultFlag, then releases
 * doneLatch so that a waiting thread can read it.
 */
package app.session2

import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

internal class SessionCheckCoroutine(
    private val repository: RollbackRecord,
    private val tag: String,
    private val resultFlag: AtomicBoolean,
    private val doneLatch: CountDownLatch,
) {
    suspend fun run() {
        try {
            val result = DiagnosticsUtils.callWithDefaults(
                repository,
                null,
                false,
                tag,
                false,
                null,
            )
            resultFlag.set(result)
        } catch (e: Throwable) {
            resultFlag.set(false)
        } finally {
            // In finally, so a waiter is released even when the call throws and the flag is set to
            // false.
            doneLatch.countDown()
        }
    }
}
