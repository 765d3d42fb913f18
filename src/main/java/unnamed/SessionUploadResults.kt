package unnamed

import app.session2.UploadOutcome
import com.uxcam.internals.ClaimStatus

/**
 * What one artifact's upload (or a step of it) ended with, as [SessionUploader] settles it: [terminal]
 * failures are not tried again, [skipped] ones are left for a later run, a [reason] says why the
 * session's manifest could not take the result, and [chargesAttempt] whether the failure counts
 * against the session's upload budget.
 */
data class UploadResult(
    val success: Boolean,
    val message: String?,
    val terminal: Boolean = false,
    val skipped: Boolean = false,
    val reason: ClaimStatus? = null,
    val videoSettled: Boolean = false,
    val chargesAttempt: Boolean = true
)

/** The session's upload run: the last result and which artifacts the backend holds now. */
class UploadRun(val result: UploadResult, val dataUploaded: Boolean, val videoUploaded: Boolean)

/** The session's outcomes of [SessionUploader.runUploadSession]. */
data class DeferredOutcome(val reason: ClaimStatus) : UploadOutcome()
data class UploadedOutcome(val dataUploaded: Boolean, val videoUploaded: Boolean) : UploadOutcome()
data class FailedOutcome(val message: String, val dataUploaded: Boolean, val videoUploaded: Boolean) : UploadOutcome()
data class TerminalFailureOutcome(val sessionId: String, val message: String) : UploadOutcome()
data class SkippedOutcome(val sessionId: String, val message: String, val dataUploaded: Boolean) : UploadOutcome()
class InvalidSessionOutcome : UploadOutcome() {
    override fun toString(): String = "InvalidSessionOutcome"
}

/** A cancelled session's outcomes when its cancel call went through, or is to be tried again. */
object CancelOutcomeDefaults {
    @JvmField val DONE: UploadOutcome = object : UploadOutcome() {
        override fun toString(): String = "CancelDone"
    }
    @JvmField val RETRY: UploadOutcome = object : UploadOutcome() {
        override fun toString(): String = "CancelRetry"
    }
}

/** Whether this run got the session to itself. */
abstract class ClaimOutcome

/** The claim holds: [token] is this run's entry in [ProgressRegistry.active]. */
class Claimed(val token: Long) : ClaimOutcome()

object ClaimOutcomes {
    @JvmField val CANCELLED: ClaimOutcome = object : ClaimOutcome() {}
    @JvmField val UNREADABLE: ClaimOutcome = object : ClaimOutcome() {}
    @JvmField val ALREADY_OWNED: ClaimOutcome = object : ClaimOutcome() {}
    @JvmField val BUDGET_EXHAUSTED: ClaimOutcome = object : ClaimOutcome() {}
    @JvmField val NOT_PERSISTED: ClaimOutcome = object : ClaimOutcome() {}
}

/** The sessions whose cancel call runs in this process. */
object CancellingSessions {
    @JvmField val ids: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
}
