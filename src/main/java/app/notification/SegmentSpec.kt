package app.notification

/**
 * Length is fixed at 1, so only color varies; hashCode and toString include the constant.
 */
internal data class SegmentSpec(
  val color: Int?,
) {
  // Every segment has a length of 1.
  override fun hashCode(): Int = 1.hashCode() * 31 + (color?.hashCode() ?: 0)

  override fun toString(): String = "SegmentSpec(length=1, color=$color)"
}
