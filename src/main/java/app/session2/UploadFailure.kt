/*
 * Upload outcome for a failed attempt: only the response code, message, category and retry flag
 * are required, and the rest default to null or empty.
 */
package app.session2

import com.uxcam.internals.ErrorCategory

/**
 * Failed upload attempt with its response details and cause.
 */
data class UploadFailure(
    val responseCode: Int?,
    val errorMessage: String,
    val failureKind: ErrorCategory,
    val isRetryable: Boolean,
    val exception: Throwable? = null,
    val responseBody: String? = null,
    val responseHeaders: Map<String, String> = emptyMap(),
    val requestUrl: String? = null
) : UploadOutcome() {
    /**
     * Prints every field, labelled Failure rather than with the class name.
     */
    override fun toString(): String {
        return "Failure(responseCode=$responseCode, errorMessage=$errorMessage, failureKind=$failureKind, " +
            "isRetryable=$isRetryable, exception=$exception, responseBody=$responseBody, " +
            "responseHeaders=$responseHeaders, requestUrl=$requestUrl)"
    }
}
