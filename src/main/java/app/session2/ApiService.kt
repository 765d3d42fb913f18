package app.session2

import okhttp3.OkHttpClient
import java.io.IOException

/** The SDK's HTTP side for its verification: okhttp's client and the verify server's addresses. */
class ApiService {
    private val api = Api(OkHttpClient())

    fun getApi(): Api = api

    class Api(val okHttpClient: OkHttpClient)

    companion object {
        /** The setting that points the SDK at its verify server; here, the stand-in on this machine. */
        const val VERIFY_URL = "uxcam.verify.url"

        /** The second address tried when the first cannot be reached; the first when not set. */
        const val VERIFY_FALLBACK_URL = "uxcam.verify.fallbackUrl"

        /** The verify server's address and its fallback; throws when no verify server is set. */
        @JvmStatic
        fun getVerifyUrls(appKey: String): Pair<String, String> {
            val url = System.getProperty(VERIFY_URL) ?: throw IOException("no verify server set for app key ${appKey.take(8)}")
            return url to System.getProperty(VERIFY_FALLBACK_URL, url)
        }
    }
}
