/*
 * Width and height pair; ORIGINAL uses Dimension.Original for both.
 */
package app.size

data class Size(
    val width: Dimension,
    val height: Dimension
) {
    companion object {
        val ORIGINAL = Size(Dimension.Original, Dimension.Original)
    }
}
