package app.bridge3

/**
 * Same shape as Deeplink; only the type tells the two events apart.
 * Carries the url unchanged; nothing here checks or normalizes it.
 */
data class OpenUrl(
    override val url: String,
) : AnimationEvent
