package unnamed

import com.uxcam.internals.MediaType2
import com.uxcam.internals.WorkState
import kotlin.jvm.internal.Ref

/**
 * The changes [SessionUploader] makes to a session's manifest (through [SessionRegistry.update] or
 * [SessionUploader.applyToSession], under the session's lock).
 */

/** Takes the session for this run: refused when it is cancelled, owned or out of budget. */
class ClaimUpdate(
    private val kind: Int,
    private val claim: Ref.ObjectRef<ClaimOutcome?>,
    private val claimed: Ref.BooleanRef
) : (SessionState2) -> Unit {
    override fun invoke(state: SessionState2) {
        claim.element = when {
            state.cancelled -> ClaimOutcomes.CANCELLED
            state.isCompletedOrInProgress() -> ClaimOutcomes.ALREADY_OWNED
            !state.uploadedData && (state.failureCount >= 10 || state.authorizationRefusals >= 2) -> ClaimOutcomes.BUDGET_EXHAUSTED
            else -> {
                state.setStatus(WorkState.IN_PROGRESS)
                claimed.element = true
                null
            }
        }
    }
}

/** Takes a cancelled session for its cancel call, unless the call is done or runs already. */
class CancelClaimUpdate(private val kind: Int, private val holder: Array<SessionState2?>) : (SessionState2) -> Unit {
    override fun invoke(state: SessionState2) {
        if (state.cancelled && !state.cancelCompleted && state.localSessionId !in CancellingSessions.ids) {
            holder[0] = state
        }
    }
}

/** Records what the cancel call ended with: one attempt more, done, or when to try again. */
class CancelOutcomeUpdate(
    private val nextRetryAt: Long,
    private val outcome: CancelOutcome,
    private val retryable: RetryableCancelOutcome?
) : (SessionState2) -> Unit {
    override fun invoke(state: SessionState2) {
        state.cancelAttemptCount++
        state.cancelRetryAfterMs = nextRetryAt
        state.cancelCompleted = outcome == CancelResults.SUCCEEDED
        state.lastError = retryable?.message ?: (outcome as? PermanentCancelOutcome)?.message
        state.lastUpdated = System.currentTimeMillis()
    }
}

/** The backend holds the artifact now; the session is complete once it holds all it waits for. */
class ArtifactAcceptedUpdate(private val kind: Int, private val type: MediaType2) : (SessionState2) -> Unit {
    override fun invoke(state: SessionState2) {
        if (type == MediaType2.DATA) state.uploadedData = true else state.uploadedVideo = true
        state.lastError = null
        if (state.uploadedData && (state.uploadedVideo || !state.hasVideo)) state.setStatus(WorkState.COMPLETED)
    }
}

/** The video is given up: the session goes on (and completes) without it. */
class TerminalVideoUpdate(private val message: String, private val kind: Int) : (SessionState2) -> Unit {
    override fun invoke(state: SessionState2) {
        state.videoDiscardReason = message
        state.hasVideo = false
        state.videoReady = false
        state.lastError = message
        if (state.uploadedData) state.setStatus(WorkState.COMPLETED)
    }
}

/**
 * Charges one artifact's failures to the session's budget: attempts (10 at most) and refused
 * authorizations (2 at most), for the data and the video apart.
 */
class DebitRecorder(private val uploader: SessionUploader, private val sessionId: String, private val type: MediaType2) {

    /** Counts a failed attempt when it [charges] one; false when the manifest could not take it. */
    fun record(charges: Boolean): Boolean {
        if (!charges) return true
        return debit { if (type == MediaType2.DATA) it.failureCount++ else it.videoFailureCount++ }
    }

    /** Counts an upload that the bucket refused for its authorization (401/403). */
    fun recordRejection(): Boolean =
        debit { if (type == MediaType2.DATA) it.authorizationRefusals++ else it.videoAuthorizationRefusals++ }

    private fun debit(change: (SessionState2) -> Unit): Boolean = try {
        uploader.applyToSession(sessionId) { change(it) } != com.uxcam.internals.ConfigApplyResult.MISSING
    } catch (e: java.io.IOException) {
        false
    }
}
