package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.uxcam.UXCam
import org.json.JSONObject

/** Where a cancelled session's cancel call goes. */
abstract class EndpointOutcome

/** The session's cancel URL; [changed] when it was fetched anew and is to be stored. */
class EndpointResolved(val endpoint: String, val changed: Boolean) : EndpointOutcome()

object EndpointOutcomes {
    @JvmField val REFRESH_FAILED: EndpointOutcome = object : EndpointOutcome() {}
    @JvmField val APP_KEY_UNAVAILABLE: EndpointOutcome = object : EndpointOutcome() {}
    @JvmField val VERIFICATION_REJECTED: EndpointOutcome = object : EndpointOutcome() {}
    @JvmField val NO_ENDPOINT: EndpointOutcome = object : EndpointOutcome() {}
}

/**
 * Finds a cancelled session's cancel URL: the one stored with the session, else a fresh one from a
 * verification of the app key (the verification answer carries it as `data.cancelledSessionUrl`),
 * which refuses every session in this build.
 */
class EndpointResolver(private val context: Context) {

    fun resolve(backendSessionId: String?, endpoint: String?): EndpointOutcome {
        if (!endpoint.isNullOrBlank()) return EndpointResolved(endpoint, false)
        if (backendSessionId.isNullOrBlank()) return EndpointOutcomes.NO_ENDPOINT
        if (endpointSource().isNullOrBlank()) return EndpointOutcomes.APP_KEY_UNAVAILABLE
        return EndpointOutcomes.VERIFICATION_REJECTED
    }

    /** What a fresh cancel URL would be asked with: the app key that the SDK was started with. */
    fun endpointSource(): CharSequence? = UXCam.config().getAppKey()
}

/** The verification answers kept per backend session, and whether stored upload forms can still be used. */
class VerificationStore(context: Context) {
    val cache = Cache(Storage(context.getSharedPreferences("uxcam_verification_cache", Context.MODE_PRIVATE)))

    class Cache(val storage: Storage)

    class Storage(val preferences: SharedPreferences?)

    /** Forms are usable when at least one file type has its URL and form body. */
    fun isUsable(s3: JSONObject): Boolean = s3.keys().asSequence().any { key ->
        val form = s3.optJSONObject(key)
        form != null && form.optString("url").isNotBlank() && form.optJSONObject("body") != null
    }
}

/** A kept verification answer. */
class VerificationCache(val json: JSONObject) {
    companion object {
        /** The answer of a cache entry as the verification keeps it: {"payload": answer, "created_at": ms}. */
        @JvmStatic
        fun parse(raw: String): VerificationCache? = runCatching { JSONObject(raw) }.getOrNull()
            ?.takeIf { it.optLong("created_at", 0L) != 0L }?.optJSONObject("payload")?.let { VerificationCache(it) }
    }
}
