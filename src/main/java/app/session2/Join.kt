/*
 * Session event carrying a local session id and an await-completion flag.
 */
package app.session2

data class Join(override val localSessionId: String, val awaitCompletion: Boolean) : SessionEvent2()
