/*
 * Passes an AbortRequest to the worker cast to Handler2 from a suspend function, with no disposal
 * afterward.
 */
package app.dispatch3

import app.requests.AbortRequest
import app.requests.Handler2
import app.requests.HandlerHolder

class SimpleRequestRunner(
    val worker: HandlerHolder,
    val request: AbortRequest
) {
    suspend fun run() {
        (worker as Handler2).handle(request)
    }
}
