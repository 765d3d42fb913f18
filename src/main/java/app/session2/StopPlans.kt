package app.session2

import unnamed.SessionContext

/*
 * The stop's plan types, written from SessionStopController, which decides them: what a stop request
 * becomes (SessionEvent2: Join, Skip2, Execute2) and the stop work an Execute2 carries (SdkStopDecision:
 * StopRequest, RollbackServiceStart, CancelVerification, NoOpSession).
 */

/** What a stop request for [localSessionId] becomes. */
sealed class SessionEvent2 {
    abstract val localSessionId: String
}

/**
 * Session event that names only the session it applies to.
 */
data class Skip2(override val localSessionId: String) : SessionEvent2()

/**
 * Session event carrying the stop decision for localSessionId.
 */
data class Execute2(
    override val localSessionId: String,
    val stopPlan: SdkStopDecision
) : SessionEvent2()

/** The stop work for a session; [label] is its local session id. */
sealed class SdkStopDecision {
    abstract val label: String?
}

/** Stops the running [session]: its files are kept for upload unless [skipUpload]. */
data class StopRequest(
    val session: SessionContext,
    val isManual: Boolean,
    val crashLog: String,
    val skipUpload: Boolean,
) : SdkStopDecision() {
    override val label: String get() = session.sessionId
}

/** Told once when the stop of a session has finished, with whether it succeeded. */
fun interface StateListener {
    fun onStateChanged(localSessionId: String, flag: Boolean)
}
