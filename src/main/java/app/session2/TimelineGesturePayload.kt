package app.session2

// Gesture data for a timeline entry, with the optional screen-action JSON
data class TimelineGesturePayload(
    val gesture: Int,
    val timeSeconds: Float,
    val x: Int,
    val y: Int,
    val orientation: Int,
    val responsive: Boolean,
    val rage: Boolean,
    val trail: ArrayList<TimelineGestureTrailPayload>,
    val screenActionJson: String?
)
