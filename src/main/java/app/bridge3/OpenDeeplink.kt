/*
 * A plain url holder that implements no event interface.
 */
package app.bridge3

data class OpenDeeplink(
    val url: String,
)
