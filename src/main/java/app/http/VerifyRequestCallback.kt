package app.http

import app.session2.ApiService
import app.verify.VerificationListener
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * The verification request's outcome. A request that cannot reach its server is sent once more, with
 * the same body, to [fallbackUrl] ([fallbackTried] keeps that it was); an answer goes to the
 * listener as JSON, with the times it was sent and received; a failure, or an answer that is not
 * JSON, as a network failure.
 */
internal class VerifyRequestCallback(
    private val fallbackTried: Ref.BooleanRef,
    private val fallbackUrl: String,
    private val apiService: ApiService,
    private val requestBody: RequestBody,
    private val listener: VerificationListener,
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        if (fallbackTried.element) {
            listener.onVerifyNetworkFailure(e)
            return
        }
        fallbackTried.element = true
        val request = Request.Builder().url(fallbackUrl)
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .post(requestBody).build()
        apiService.getApi().okHttpClient.newCall(request).enqueue(this)
    }

    override fun onResponse(call: Call, response: Response) {
        response.use {
            val text = it.body?.string().orEmpty()
            try {
                listener.handleVerifyResponse(JSONObject(text), it.sentRequestAtMillis, it.receivedResponseAtMillis)
            } catch (e: JSONException) {
                listener.onVerifyNetworkFailure(IOException("verify server answered ${it.code} without JSON", e))
            }
        }
    }
}
