@file:JvmName("JwtClaims")

package unnamed

import android.util.Base64
import android.util.Log
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import org.json.JSONObject

/** One user JWT request to the app's provider; waiters block on latch until it ends. */
class JwtRequest(
    @JvmField val deadline: Long,
    @JvmField val currentToken: String,
    @JvmField val userId: String,
) {
    @JvmField @Volatile var completed: Boolean = false
    @JvmField @Volatile var timedOut: Boolean = false
    @JvmField @Volatile var result: String? = null
    @JvmField val latch = CountDownLatch(1)
}

/** The last token replacement: previousJwt was replaced by refreshedJwt for userId. */
class TokenUpdate(
    @JvmField val previousJwt: String,
    @JvmField val userId: String,
    @JvmField val kind: Int,
    @JvmField val refreshedJwt: String,
)

/** Whether a user JWT may be requested now. */
fun interface JwtEnabledCheck {
    fun invoke(): Boolean
}

/** Receives a new token for a user, with the token it replaces. */
fun interface TokenCallback {
    fun invoke(token: String, userId: String, previousToken: String)
}

/** The app's source of fresh user JWTs. */
fun interface JwtProvider {
    fun getToken(): String?
}

object WallClock : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}

/** Kind 4 supplies the executor of background JWT work, made on first use. */
class DefaultSupplier(@JvmField val kind: Int) : () -> Any? {
    private val executor by lazy { Executors.newCachedThreadPool() }
    override fun invoke(): Any? = executor
}

/** Runs a block on its own thread (kind 16: the JWT provider's calls). */
class AsyncRunner(@JvmField val kind: Int) : (() -> Unit) -> Unit {
    override fun invoke(block: () -> Unit) {
        Thread(block, "intercom-jwt-$kind").start()
    }
}

interface Logger {
    fun warn(message: String)
}

object DefaultLogger : Logger {
    override fun warn(message: String) {
        Log.w("Intercom", message)
    }
}

/** The exp claim of a JWT in milliseconds, or null when the token has no readable exp. */
@JvmName("expiry")
fun jwtExpiryMillis(token: String): Long? {
    val parts = token.split('.')
    if (parts.size < 2) return null
    return try {
        val payload = JSONObject(String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
        if (payload.has("exp")) payload.getLong("exp") * 1000 else null
    } catch (e: Exception) {
        null
    }
}
