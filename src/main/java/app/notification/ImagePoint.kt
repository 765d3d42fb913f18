package app.notification

/**
 * A point along a template's tracker image: its position from 0 to 1 and the icon drawn there.
 */
internal data class ImagePoint(
  val position: Float,
  val iconRes: Int?,
)
