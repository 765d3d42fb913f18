/*
 * Turns one okhttp upload call's outcome into a report for the FileRemovalListener held in store.
 * A transport error or a rejected response becomes an UploadFailure, and an accepted response
 * becomes a SuccessResponse with its ETag and headers. The request URL in second goes into every
 * failure, and the UploadRequest in third decides which responses count as accepted.
 */
package app.bridge.dispatch

import app.session2.FileRemovalListener
import app.session2.SuccessResponse
import app.session2.UploadFailure
import app.session2.UploadRequest
import com.uxcam.internals.ErrorCategory
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * The outcome of one S3 POST (MultiTaskHelper's okhttp Callback role, moved out): store holds the
 * listener, second the request URL, third the [UploadRequest] and fourth the uploader.
 */
class S3UploadCallback(
    @JvmField var store: Any?,
    @JvmField var second: Any?,
    @JvmField var third: Any?,
    @JvmField var fourth: Any?
) : Callback {
    /**
     * A call that never got a response is a retryable NETWORK failure that carries the exception.
     */
    override fun onFailure(call: Call, e: IOException) {
        (this.store as FileRemovalListener).onSuccess(
            UploadFailure(
                null, e.message ?: "Network error", ErrorCategory.NETWORK, true, e,
                requestUrl = this.second as String
            )
        )
    }

    override fun onResponse(call: Call, response: Response) {
        val finalUrl = this.third as UploadRequest
        val finalMethod = this.second as String
        response.use {
            val expectedStatus = finalUrl.expectedSuccessCode
            // With an expected code, only that exact code succeeds; without one, any 2xx does, so
            // expecting 204 and getting 200 is not a success.
            var isSuccess: Boolean = if (expectedStatus != null) response.code == expectedStatus else false
            if (expectedStatus == null) {
                isSuccess = response.isSuccessful
            }
            val headers = response.headers
            // Each header name maps to a single value here.
            val rawHeaders = headers.names().associateWith { headers[it] ?: "" }

            val manifest = this.store as FileRemovalListener

            if (isSuccess) {
                manifest.onFailure(SuccessResponse(response.code, response.header("ETag"), rawHeaders))
            } else {
                // The body is read here, while use still keeps the response open.
                val bodyString = response.body?.string()

                // A 2xx that missed the expected code is VALIDATION; for example, 503 is SERVER,
                // 429 is CLIENT and a 3xx falls to UNKNOWN.
                val phase: ErrorCategory = when {
                    expectedStatus != null && response.isSuccessful -> ErrorCategory.VALIDATION
                    response.code >= 500 -> ErrorCategory.SERVER
                    response.code in 400..499 -> ErrorCategory.CLIENT
                    else -> ErrorCategory.UNKNOWN
                }

                val msg = response.message
                val reasonPhrase = if (msg.isBlank()) "HTTP ${response.code}" else msg
                // Only server errors and 429 are marked retryable; other client errors, VALIDATION
                // and UNKNOWN are not.
                val retryable = phase == ErrorCategory.SERVER || response.code == 429

                manifest.onSuccess(
                    UploadFailure(
                        response.code, reasonPhrase, phase, retryable,
                        responseBody = bodyString, responseHeaders = rawHeaders, requestUrl = finalMethod
                    )
                )
            }
        }
    }
}
