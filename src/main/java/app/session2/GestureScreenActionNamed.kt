package app.session2

/**
 * Content name resolved for a gesture's screen action.
 */
data class GestureScreenActionNamed(
    val gestureId: Long,
    val contentName: String
) : SessionEvent()
