/*
 * Wraps an ActivityState in an EventDispatcher running on its own Default-dispatcher coroutine
 * scope.
 */
package app.session2

import app.bridge.dispatch.EventDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class SessionStore(sessionRepository: ActivityState) {
    val store = EventDispatcher(sessionRepository, CoroutineScope(Dispatchers.Default))

}
