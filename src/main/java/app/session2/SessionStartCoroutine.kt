/*
 * Makes the diagnostics call on the repository with the given force-check, notify and listener
 * arguments, and ignores its result.
 */
package app.session2

private class SessionStartCoroutine(
        private val repository: RollbackRecord,
        private val forceCheck: Boolean,
        private val notify: Boolean,
        private val listener: StateListener
) {
    suspend fun run() {
        DiagnosticsUtils.callWithDefaults(repository, null, forceCheck, "", notify, listener)
    }
}
