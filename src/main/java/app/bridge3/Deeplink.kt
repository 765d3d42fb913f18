/*
 * An animation event that carries a deeplink url.
 */
package app.bridge3

data class Deeplink(
    override val url: String,
) : AnimationEvent
