package app.bridge3

/**
 * Carries the url unchanged; nothing here checks or normalizes it.
 */
data class OpenUrl(
    val url: String,
)
