/*
 * Fetches a user JWT from a provider on a background dispatcher and decides whether the returned
 * token should replace the current one. startRequest records a JwtRequest as pendingRequest and
 * hands the provider call to the dispatcher, which always ends in finishRequest. handleTimeout is
 * the other path that can settle a request. Both paths share pendingRequest, cooldownUntil and
 * lastUserId, and both count down the request latch so a waiting caller is released. An empty,
 * unchanged or failed fetch starts a 30-second cooldown for that user.
 */
package unnamed

class JwtManager(
    @JvmField val config: UserSession,
    @JvmField val enabledCheck: JwtEnabledCheck,
    private val callback: TokenCallback,
) {
    /**
     * Volatile so that a provider set on one thread is seen by startRequest and isTokenExpired on
     * other threads.
     */
    @JvmField @Volatile
    var jwtProvider: JwtProvider? = null

    @JvmField @Volatile
    var cachedToken: String? = null

    @JvmField var pendingRequest: JwtRequest? = null
    @JvmField var pendingEvent: TokenUpdate? = null
    /**
     * Epoch-millisecond time before which a repeat request for lastUserId is refused;
     * finishRequest and handleTimeout set it, and startRequest reads it.
     */
    private var cooldownUntil: Long = 0L
    @JvmField val clock: () -> Long = WallClock
    private val executor: () -> Any? = DefaultSupplier(4)
    private val dispatcher: (() -> Unit) -> Unit = AsyncRunner(16)
    private val logger: Logger = DefaultLogger
    @JvmField val lock = Any()
    var lastUserId: String = ""

    /**
     * Returns null with no side effects when no provider is set, the enabled check fails, or the
     * same user is still in cooldown; otherwise it returns the request at once while the fetch
     * runs asynchronously.
     */
    fun startRequest(currentToken: String, userId: String): JwtRequest? {
        val provider = jwtProvider ?: return null
        if (!enabledCheck.invoke()) return null
        // The cooldown applies only to the user recorded last, so a different userId passes even
        // inside the window.
        if (userId == lastUserId && clock() < cooldownUntil) return null

        // The deadline is 10 s ahead: a clock of 1_000_000 gives 1_010_000.
        val state = JwtRequest(
            deadline = clock() + 10_000L,
            currentToken = currentToken,
            userId = userId
        )
        pendingRequest = state

        dispatcher.invoke {
            var result: String? = null
            // A provider exception is logged and treated like a null token, so finishRequest still
            // runs and releases the latch.
            try {
                result = provider.getToken()
            } catch (e: Exception) {
                logger.warn("Error generating user JWT token: ${e.message}")
            }
            finishRequest(state, result, true)
        }

        return state
    }

    fun finishRequest(state: JwtRequest, token: String?, fromProvider: Boolean) {
        var tokenToInstall: String? = null
        var lateToken: String? = null

        synchronized(lock) {
            // Identity check: only the request that is still pending is settled here, and a
            // request already cleared by handleTimeout falls to the late branch.
            if (pendingRequest === state) {
                pendingRequest = null
                state.completed = true

                // An empty token, or one equal to the current token, counts as no new token.
                var candidate = token?.takeIf { it.isNotEmpty() && it != state.currentToken }
                if (candidate != null) {
                    // Reloads the session so the user check sees the latest id; if the user
                    // changed during the fetch, the token is dropped.
                    config.refresh()
                    if (config.userId != state.userId) {
                        candidate = null
                    }
                }
                if (candidate == null) {
                    // Example: a clock of 5_000 sets cooldownUntil to 35_000 for this user.
                    cooldownUntil = clock() + 30_000L
                    lastUserId = state.userId
                } else {
                    pendingEvent = TokenUpdate(state.currentToken, state.userId, 1, candidate)
                }
                tokenToInstall = candidate
                state.result = candidate
            } else if (state.timedOut && !state.completed && fromProvider) {
                // The provider answered after the timeout: still take over its token
                state.completed = true
                val late = token?.takeIf { it.isNotEmpty() && it != state.currentToken }
                lateToken = late
                if (late != null) {
                    // Clearing the cooldown lets the next request go ahead immediately.
                    cooldownUntil = 0L
                    pendingEvent = TokenUpdate(state.currentToken, state.userId, 1, late)
                }
            }
        }

        // The callback runs outside the lock, so it cannot block other threads waiting on it.
        val resultToDeliver = if (tokenToInstall != null && fromProvider) tokenToInstall else lateToken
        if (resultToDeliver != null) {
            callback.invoke(resultToDeliver, state.userId, state.currentToken)
        }

        state.latch.countDown()
    }

    /**
     * Both values are whole seconds; an expiry of 90_500 ms prints as 90, and an unreadable expiry
     * prints null.
     */
    fun describeExpiry(token: String): String =
        "exp ${jwtExpiryMillis(token)?.div(1000)}, device clock ${System.currentTimeMillis() / 1000}, in Unix seconds"

    /**
     * Returns false whenever a provider is set, the token equals cachedToken, or no expiry can be
     * read.
     */
    fun isTokenExpired(token: String): Boolean {
        if (jwtProvider != null) return false
        if (token == cachedToken) return false
        val exp = jwtExpiryMillis(token) ?: return false
        // The grace period is 300_000 ms: an expiry of 1_000_000 counts as expired only once the
        // current time passes 1_300_000.
        return exp + 5L * 60 * 1000 < System.currentTimeMillis()
    }

    fun handleTimeout(state: JwtRequest) {
        logger.warn("The user JWT provider did not respond within 10s")
        pendingRequest = null
        state.timedOut = true
        // The cooldown counts from the deadline, not from now: a deadline of 1_010_000 gives
        // 1_040_000.
        cooldownUntil = state.deadline + 30_000L
        lastUserId = state.userId
        state.result = null
        state.latch.countDown()
    }
}
