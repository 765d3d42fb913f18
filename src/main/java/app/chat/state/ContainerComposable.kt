/*
 * Emits one layout node inside a composition and runs content as its children, or skips the whole
 * group when the composer allows it. The node's modifier is tagged "Container" and then passed to
 * E1.g_2.f with an object built from a getter for valueState, from pagerState and from an anchor
 * taken from ContainerDefaults for scope. After the node is created or reused, its measure policy,
 * composition locals, key hash and modifier are written in that order before content runs.
 */
package app.chat.state

import androidx.compose.runtime.Composer
import app.compose.pipeline.B3_2
import app.compose.pipeline.N4_2

class ContainerLambda(
    val valueState: k1.e0_2,
    val scope: N4_2,
    val pagerState: K0.w0_2,
    val content: u1.d_2
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        // When the low two bits of changed equal 2, shouldExecute may return false, and the group
        // is then skipped to its end.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            val modifier = Y1.x_2.l(A1.o.a, "Container")
            // A property reference lets the modifier read valueState.value whenever it needs to,
            // instead of capturing the value it has now.
            val valueReference = ValueGetterReference(valueState, k1.e0_2::class.java, "value", "getValue()Ljava/lang/Object;", 0)
            val anchor = ContainerDefaults.anchorFor(scope)
            val baseSize = B3_2.a
            val drawModifier = E1.g_2.f(modifier, A.J_2(valueReference, pagerState, anchor, 18))
            val measurePolicy = K0.t_2.d(A1.b_2.a, true)
            val compoundKeyHash = composer.compoundKeyHash
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val materialized = A1.a_2.c(drawModifier, composer)
            val factory = a2.g_2.b
            if (composer.applier == null) {
                k1.p_2.u()
            }
            // startReusableNode must be paired with the endNode call below. The node is created
            // only while inserting and is reused otherwise.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            k1.p_2.C(a2.g_2.f, composer, measurePolicy)
            k1.p_2.C(a2.g_2.e, composer, currentCompositionLocalMap)
            val hashUpdater = a2.g_2.g
            // The key hash is written only on insert, or when the remembered value differs from
            // it.
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                com.mapbox.common.b_2.p(compoundKeyHash, composer, compoundKeyHash, hashUpdater)
            }
            k1.p_2.C(a2.g_2.d, composer, materialized)
            content.invoke(composer, 0)
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
