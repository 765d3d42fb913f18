/*
 * Passes a BeginRequest to the worker cast to Handler2 from a suspend function, with no disposal
 * afterward.
 */
package app.dispatch3

import app.requests.BeginRequest
import app.requests.Handler2
import app.requests.HandlerHolder

class SuspendingRequestRunner(
    val worker: HandlerHolder,
    val request: BeginRequest
) {
    suspend fun run() {
        (worker as Handler2).handle(request)
    }
}
