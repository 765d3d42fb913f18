/*
 * Passes a FinishRequest to the worker cast to Handler2, then disposes the job if there is one; if
 * handle throws, the job is not disposed.
 */
package app.dispatch3

import app.coroutines.Disposable
import app.requests.FinishRequest
import app.requests.Handler2
import app.requests.HandlerHolder

class DisposingRequestRunner(
    val worker: HandlerHolder,
    val request: FinishRequest,
    val job: Disposable?
) {
    suspend fun run() {
        (worker as Handler2).handle(request)
        job?.dispose()
    }
}
