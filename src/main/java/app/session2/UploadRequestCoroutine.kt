package app.session2

import app.bridge.PluginBridge
import app.bridge2.TaggedHolder
import auth.credentials.CredentialsManager
import com.uxcam.internals.ReasonCode
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Buffer

/**
 * Builds a form-encoded request body from [callback] and [params], posts it to [url]
 * and suspends until the response callback resumes the coroutine.
 *
 * @receiver The [auth.credentials.CredentialsManager] that builds the request body and supplies the HTTP client.
 * @param url Target URL of the upload request.
 */
internal suspend fun CredentialsManager.uploadRequestCoroutine(
    callback: String,
    params: ReasonCode,
    url: String
): Unit = suspendCancellableCoroutine<Unit> { continuation ->
    try {
        val requestBody = this.buildRequestBody(callback, params.a)
        // A factory result of another type throws ClassCastException, which is caught below and
        // resumes the coroutine with it.
        val provider = httpClientFactory.invoke() as HttpClientProvider
        // The continuation travels inside TaggedHolder, so this callback is what resumes the
        // suspended caller once the response arrives.
        val responseCallback = PluginBridge(
            Ref.ObjectRef<Any?>(),
            null,
            provider,
            requestBody,
            TaggedHolder(
                21,
                continuation,
                callback
            )
        )

        val client = provider.clientHolder.okHttpClient as OkHttpClient
        val request = Request.Builder()
            .url(url)
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .post(requestBody)
            .build()

        val buffer = Buffer()
        requestBody.writeTo(buffer)

        // enqueue returns immediately. The coroutine stays suspended until responseCallback
        // resumes it.
        client.newCall(request).enqueue(responseCallback)
    } catch (t: Exception) {
        // Skips resuming when the continuation is already cancelled or completed.
        if (continuation.isActive) {
            continuation.resumeWithException(t)
        }
    }
}
