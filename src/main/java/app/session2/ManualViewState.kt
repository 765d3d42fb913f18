package app.session2

/**
 * Manually set screen name.
 */
data class ManualViewState(
    val screenName: String
)
