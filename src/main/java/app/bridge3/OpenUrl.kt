package app.bridge3

/**
 * Same shape as Deeplink; only the type tells the two events apart.
 */
data class OpenUrl(
    override val url: String,
) : AnimationEvent
