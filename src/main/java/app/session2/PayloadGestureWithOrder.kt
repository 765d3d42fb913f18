/*
 * Holds a timeline gesture with its order and raw session time.
 */
package app.session2

internal data class PayloadGestureWithOrder(
        val order: Int,
        val rawSessionTimeUs: Long,
        val gesture: TimelineGesturePayload
)
