/*
 * Failed settings result with error kind, message and cause, retryable by default.
 */
package app.session2

import com.uxcam.internals.ServerErrorKind

internal data class SettingsFailure(
    val reason: ServerErrorKind,
    val message: String?,
    val retryable: Boolean = true,
    val exception: Throwable? = null,
) : Result() {
    /**
     * This always prints retryAfterSeconds=null.
     */
    override fun toString(): String =
        "Failure(reason=$reason, message=$message, retryable=$retryable, retryAfterSeconds=null, exception=$exception)"
}
