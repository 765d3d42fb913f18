/*
 * Runs one suspending block after an optional call on job, rethrowing cancellation and logging any
 * other exception under the transition name instead of propagating it.
 */
package app.session2

import com.uxcam.screenaction.log.Verbose
import hg.B0_2
import java.util.concurrent.CancellationException

internal class LifecycleTransition2(
    private val job: B0_2?,
    private val block: suspend () -> Unit,
    private val transitionName: String
) {

    suspend fun run() {
        // wait for the given job before running the transition
        job?.q()

        try {
            block()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the enclosing coroutine still stops; the general
            // Exception branch below would otherwise swallow it.
            throw e
        } catch (e: Exception) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "Error processing $transitionName lifecycle transition: ${e.message}",
                        Verbose.LogLevel.ERROR,
                        tag,
                    )
                } catch (e1: Exception) {
                    // Logging is best effort: a logger failure is printed and the transition still
                    // returns normally.
                    e1.printStackTrace()
                }
            }
        }
    }
}
