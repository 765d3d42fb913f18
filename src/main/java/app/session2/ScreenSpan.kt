/*
 * Pairs a screen name with start and end times in seconds; the end may be null.
 */
package app.session2

data class ScreenSpan(
    val screenName: String,
    val startSeconds: Float,
    val endSeconds: Float?
)
