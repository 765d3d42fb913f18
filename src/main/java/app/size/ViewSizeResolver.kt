package app.size

import android.view.ViewGroup
import android.widget.ImageView
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A [SizeResolver] that computes the size from an [ImageView].
 *
 * The view's padding is subtracted from its size.
 */
class ViewSizeResolver(
    private val view: ImageView
) : SizeResolver {

    override suspend fun size(): Size {
        // The view may already have a usable size.
        getSize()?.let { return it }

        // Otherwise wait until the view reports one before drawing.
        return suspendCancellableCoroutine { continuation ->
            val viewTreeObserver = view.viewTreeObserver
            val preDrawListener = ViewTreeObserverPreDrawListener(this, viewTreeObserver, continuation)
            viewTreeObserver.addOnPreDrawListener(preDrawListener)
            // Removing the listener on cancellation keeps it from outliving the waiting coroutine.
            continuation.invokeOnCancellation {
                view.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
            }
        }
    }

    fun getSize(): Size? {
        // Missing layout params read as -1, the value of MATCH_PARENT, so the measured size is
        // used.
        val layoutParamsWidth = view.layoutParams?.width ?: -1
        val measuredWidth = view.width
        val widthPadding = view.paddingLeft + view.paddingRight
        // Null as soon as either side cannot be resolved yet.
        val width = resolveDimension(layoutParamsWidth, measuredWidth, widthPadding) ?: return null

        val layoutParamsHeight = view.layoutParams?.height ?: -1
        val measuredHeight = view.height
        val heightPadding = view.paddingTop + view.paddingBottom
        val height = resolveDimension(layoutParamsHeight, measuredHeight, heightPadding) ?: return null

        return Size(width, height)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ViewSizeResolver && view == other.view
    }

    override fun hashCode(): Int {
        return 31 * view.hashCode() + true.hashCode()
    }

    companion object {
        /**
         * Returns the dimension for the given layout param and measured size.
         *
         * @param layoutParamSize The width or height layout parameter.
         * @param measuredSize The view's measured width or height.
         * @param paddingSize The view's padding width or height.
         * @return The dimension, or null if neither size is large enough yet.
         */
        private fun resolveDimension(
            layoutParamSize: Int,
            measuredSize: Int,
            paddingSize: Int,
        ): Dimension? = when (layoutParamSize) {
            // WRAP_CONTENT asks for the original size whatever the view measures.
            ViewGroup.LayoutParams.WRAP_CONTENT -> Dimension.Original
            else -> when {
                // A fixed layout size wins over the measured one; e.g. width 200 with padding
                // 16+16 gives 168 pixels.
                layoutParamSize - paddingSize > 0 -> Dimension.Pixels(layoutParamSize - paddingSize)
                // MATCH_PARENT and fixed sizes not larger than the padding fall back to the
                // measured size minus padding.
                measuredSize - paddingSize > 0 -> Dimension.Pixels(measuredSize - paddingSize)
                else -> null
            }
        }
    }
}
