package app.session2

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * The key verification of a session that starts, as the session manager runs it: the request's
 * context from [SessionInfoFactory], its body from [SessionVerifier], sent by verifySession on the IO
 * dispatcher; the caller waits for the answer.
 */
object StartVerification {
    @JvmStatic
    fun verify(context: Context, trigger: SessionTrigger, appKey: String): Result = runBlocking(Dispatchers.IO) {
        val helper = VerifyRequestHelper(context, ApiService(), FileStats(context))
        val verifier = SessionVerifier(context, ConfigHolder(), DefaultAnrListener(0), DefaultAnrListener(0), helper)
        val factory = SessionInfoFactory(context, ConfigHolder(), DefaultAnrListener(0), "")
        verifySession(factory.createStartRequest(trigger), verifier, appKey)
    }
}
