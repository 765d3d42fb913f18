package app.session2

import android.content.Context
import org.json.JSONObject

/**
 * What one verification request is made from: the app's context, the API service that sends it,
 * the file stats it reports, and its parameters (filled by [SessionVerifier.sendSessionVerification],
 * sent as the form body by verifySession).
 */
class VerifyRequestHelper(
    @JvmField val context: Context,
    @JvmField val apiService: ApiService,
    @JvmField val fileStats: FileStats,
) {
    @JvmField
    var params = JSONObject()

    companion object {
        /** An answer that lets the session record: status true with its data. */
        @JvmStatic
        fun A(response: JSONObject): Boolean = response.optBoolean("status", false) && response.optJSONObject("data") != null
    }
}
