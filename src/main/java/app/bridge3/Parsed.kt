/*
 * A box origin, its width and height, and the paths inside it.
 */
package app.bridge3

data class Parsed(val minX: Float, val minY: Float, val width: Float, val height: Float, val paths: List<PathSpec>)
