package app.session2

/**
 * Session event carrying the stop decision for localSessionId.
 */
data class Execute(
    override val localSessionId: String,
    val stopPlan: SdkStopDecision
) : SessionEvent2()
