/*
 * Composable body that takes a receiver, the Composer and a change mask, and either skips its
 * group or emits one reusable node. When it runs, it derives the node's values from the receiver
 * and a remembered kind-0 SwitchCallback, sets them on the node, and emits `content` through
 * `y0_2.b` before the node is closed.
 */
package app.chat.state

import C0.B0_2
import androidx.compose.runtime.Composer
import app.chat.state.y0_2

/**
 * Composable body: emits one layout node whose graphics layer reads [state]
 * and places [content] inside it.
 */
class ContentLambda(
    val state: B0_2,
    val key: Long,
    val params: app.codec.Q_2,
    val content: Function2<*, *, *>
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val this_ = p1 as A1.r_2
        val composer = p2 as Composer
        val maskedChange = (p3 as Number).toInt()
        var tmp = maskedChange
        // When bits 1 and 2 of the mask are both clear, the composer's own change check on the
        // receiver adds 4 if it changed or 2 if it did not.
        if (maskedChange.and(6) == 0) {
            tmp = tmp.or(if (composer.changed(this_)) 4 else 2)
        }
        // `tmp and 19` equals 18 only when bits 1 and 4 are set and bit 0 is clear, so a tmp of 18
        // passes false and a tmp of 4 passes true.
        if (composer.shouldExecute(!tmp.and(19).equals(18), tmp.and(1))) {
            val this_1 = state
            val invalid = composer.changed(this_1)
            var value = composer.rememberedValue()
            // A new callback is stored only when `state` changed or the slot is identical to
            // `k1.k_2.b`, so one instance otherwise survives recompositions.
            if (invalid || value === k1.k_2.b) {
                value = SwitchCallback(0, this_1)
                composer.updateRememberedValue(value)
            }
            val borderStroke = H1.C_2.r(this_, value as Function1<*, *>)
            val radius = K0.t_2.d(A1.b_2.a, false)
            val density = composer.compoundKeyHash
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val updated = A1.a_2.c(borderStroke, composer)
            val constructor = a2.g_2.b
            // With no applier, no node is started: `k1.p_2.u()` runs and a NullPointerException
            // follows.
            if (composer.applier == null) {
                k1.p_2.u()
                throw NullPointerException()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            k1.p_2.C(a2.g_2.f, composer, radius)
            k1.p_2.C(a2.g_2.e, composer, currentCompositionLocalMap)
            val valueHolder = a2.g_2.g
            if (composer.inserting || composer.rememberedValue() != density) {
                com.mapbox.common.b_2.p(density, composer, density, valueHolder)
            }
            k1.p_2.C(a2.g_2.d, composer, updated)
            val this_3 = params
            val valueObserver = content
            y0_2.b(key, this_3, valueObserver, composer, 0)
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
