/*
 * Computes a popup's position from the anchor, popup size, parent layout direction and window
 * size, storing the packed result in `result`.
 */
package app.lambda

import A2.M_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class PopupPositionLambda(
    @JvmField val result: Ref.LongRef,
    @JvmField val popupLayout: M_2,
    @JvmField val anchor: w2.k_2,
    @JvmField val popupSize: Long,
    @JvmField val windowSize: Long,
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        // The returned value is Unit; the position is only reachable through `result.element`.
        result.element = popupLayout.positionProvider.a(
            anchor,
            popupSize,
            popupLayout.parentLayoutDirection,
            windowSize,
        )
        return Unit
    }
}
