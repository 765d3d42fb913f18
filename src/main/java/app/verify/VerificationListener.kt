package app.verify

import app.session2.SettingsFailure
import app.session2.Result
import app.session2.SessionVerifier
import app.session2.SettingsSuccess
import app.session2.VerificationContext
import app.session2.VerificationMetadata
import app.session2.VerifiedSettings
import app.session2.VerifyRequestHelper
import com.uxcam.internals.ServerErrorKind
import com.uxcam.screenaction.log.Verbose
import org.json.JSONObject
import java.io.IOException

/**
 * Turns the verify server's answer into the verification's [Result] and hands it on once: an answer
 * that lets the session record gives its settings; any other is a refusal (not retried); a request
 * that reached no server is a network failure.
 */
internal class VerificationListener(
    private val resume: (Result) -> Unit,
    private val repository: SessionVerifier,
    private val verificationContext: VerificationContext,
    private val appKey: String,
) {
    fun handleVerifyResponse(response: JSONObject, sentAtMillis: Long, receivedAtMillis: Long) {
        if (Verbose.verboseEnabled) {
            Verbose.logInternal("[VERIFY_RESPONSE] AppKey=${appKey.take(8)} Status=${response.optBoolean("status")} " +
                "TookMs=${receivedAtMillis - sentAtMillis} Response=$response", Verbose.LogLevel.INFO, Verbose.LogTag.VERIFY)
        }
        if (!VerifyRequestHelper.A(response)) {
            resume(SettingsFailure(ServerErrorKind.INVALID_APP_KEY, response.optString("message", "verification refused"), retryable = false))
            return
        }
        val data = response.getJSONObject("data")
        val settings = data.optJSONObject("settings") ?: data
        resume(SettingsSuccess(
            VerifiedSettings(data.optString("sessionId"), data.optBoolean("recordingEnabled", true),
                data.optBoolean("uploadEnabled", true), settings.optInt("videoQuality", 3), data.optInt("logLevel", 4), settings),
            null,
            VerificationMetadata(isOfflineSession = verificationContext.sessionInfo?.needsReverification == true),
            response,
        ))
    }

    fun onVerifyNetworkFailure(e: IOException) {
        resume(SettingsFailure(ServerErrorKind.NETWORK_ERROR, e.message, retryable = true, exception = e))
    }
}
