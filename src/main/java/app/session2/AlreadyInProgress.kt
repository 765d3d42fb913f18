/*
 * A SessionEvent variant that carries only a session id string.
 */
package app.session2

data class AlreadyInProgress(val sessionId: String) : SessionEvent()
