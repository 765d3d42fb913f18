/*
 * Reports a square size whose sides both equal the longer screen edge in pixels, read from the
 * context's display metrics on each call.
 */
package app.size

import android.content.Context

/** A [SizeResolver] that computes the size of the current screen. */
class ScreenSizeResolver(
    private val context: Context
) : SizeResolver {

    override suspend fun size(): Size {
        val displayMetrics = context.resources.displayMetrics
        // For a 1080x2400 pixel screen both sides become 2400, so the size holds in either
        // orientation.
        val maxDisplaySize = maxOf(displayMetrics.widthPixels, displayMetrics.heightPixels)
        val maxDisplayDimension = Dimension.Pixels(maxDisplaySize)
        return Size(maxDisplayDimension, maxDisplayDimension)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ScreenSizeResolver && context == other.context
    }

    override fun hashCode(): Int {
        return context.hashCode()
    }
}
