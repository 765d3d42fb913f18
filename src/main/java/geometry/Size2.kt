/*
 * Immutable width-and-height pair of Dimension values; EMPTY uses FrameTiming.INSTANCE for both
 * sides.
 */
package geometry

data class Size2(
    val width: Dimension,
    val height: Dimension,
) {
    override fun toString(): String = "Size(width=$width, height=$height)"

    companion object {
        @JvmField
        val EMPTY = Size2(FrameTiming.INSTANCE, FrameTiming.INSTANCE)
    }
}
