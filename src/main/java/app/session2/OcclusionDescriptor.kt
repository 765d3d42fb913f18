/*
 * Holds an occlusion type with a blur radius and a color, both defaulting to zero.
 */
package app.session2

import com.uxcam.internals.oz

data class OcclusionDescriptor(
    val type: oz,
    val blurRadius: Int = 0,
    val color: Int = 0,
    val withoutGesture: Boolean
)
