/*
 * Implements a three-argument composable lambda whose body is chosen by variant. Variant 0 ignores
 * p1 and renders InboxSheetContent from the captured store, state holder and colors, with a
 * remembered dismiss action. Any other variant treats p1 as child content and emits one layout
 * node around it, with alpha and scale values animated by whether first equals second. Both paths
 * take the Composer from p2 and the changed-flags from p3, and both skip their body when the flags
 * allow it. Remembered slots are read in a fixed order, so the sequence of rememberedValue calls
 * must stay the same on every composition.
 */
package app.bridge3

import androidx.compose.material3.tokens.MotionSchemeKeyTokens
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import lambdas.StateAction

class ComposeLambdaWrapper(
        val first: Any?,
        val second: Any?,
        val third: Any?,
    val fourth: Any?,
        val variant: Int,
) : (Any?, Any?, Any?) -> Any? {

override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
    if (variant == 0) {
        val cmp = p2 as Composer
        val foo = (p3 as Number).toInt()
        // The group is skipped only when bit 16 is set and bit 1 is clear. Flags 16 give 16 and 17
        // = 16, so the group is skipped if the composer is skipping. Flags 17 give 17, so the body
        // runs.
        if ((foo and 17) == 16 && cmp.skipping) {
            cmp.skipToGroupEnd()
        } else {
            val inboxState = (third as k1.e0_2).value as InboxState
            val modifier = androidx.compose.foundation.layout.b_2.c(Modifier, 1f)
                .then(androidx.compose.foundation.layout.b_2.b)
            cmp.startReplaceGroup(5004770)
            // The dismiss action is created in the first composition of this slot and reused
            // afterwards. It is never rebuilt, even if fourth changes.
            var onDismiss = cmp.rememberedValue()
            if (onDismiss === Composer.Empty) {
                onDismiss = StateAction(fourth as k1.e0_2, 12)
                cmp.updateRememberedValue(onDismiss)
            }
            val dismiss = onDismiss as () -> Unit
            cmp.endReplaceGroup()
            val colors = second as InboxColors
            InboxSheetContent(first as InboxStore, inboxState, colors, modifier, dismiss, cmp, 199680)
        }

        return Unit
    } else {
        val function2 = p1 as (Composer, Int) -> Unit
            val p = p2 as Composer
            var i = (p3 as Number).toInt()
            // When neither bit 2 nor bit 4 is set, the flags gain 4 if the content lambda instance
            // changed and 2 otherwise. For example, 0 becomes 2 for an unchanged lambda, and 2 and
            // 19 = 2 differs from 18, so the body runs.
            if ((i and 6) == 0) i = i or (if (p.changedInstance(function2)) 4 else 2)
        if (p.shouldExecute((i and 19) != 18, i and 1)) {

            val targetPage = second as h1.h4_2
            val page = first as h1.h4_2
            val isSamePage = page == targetPage

            val effectsSpec = app.compose.pipeline.L3_2.v(MotionSchemeKeyTokens.FastEffects, p)

            val pageChanged = p.changed(page)
            val indicator = third as app.compose.pipeline.W1
            val dirtyFlags2 = pageChanged or p.changedInstance(indicator)
            val empty = Composer.Empty
            var nextFunction = p.rememberedValue()
            // Rebuilt only when page or indicator changes, so onTap keeps its identity otherwise
            // and the alpha effect below, which is keyed on onTap, is not recreated.
            if (dirtyFlags2 || nextFunction === empty) {
                nextFunction = h1.i4_2(0, page, indicator)
                p.updateRememberedValue(nextFunction)
            }
            val onTap = nextFunction as () -> Unit

            // Alpha animation, restarted whenever the page match changes
            var alphaRemembered = p.rememberedValue()
            if (alphaRemembered === empty) {
                // Starting values are fixed by the first isSamePage seen: alpha 0 and scale 0.8
                // when the pages match, alpha 1 and scale 1 otherwise.
                alphaRemembered = C0.f_2.a(if (!isSamePage) 1.0f else 0.0f)
                p.updateRememberedValue(alphaRemembered)
            }
            val alphaAnim = alphaRemembered as C0.e_2
            val alphaChanged = p.changedInstance(alphaAnim) or p.changed(isSamePage) or
                p.changedInstance(effectsSpec) or p.changed(onTap)
            var alphaEffect = p.rememberedValue()
            if (alphaChanged || alphaEffect === empty) {
                alphaEffect = h1.m4_2(alphaAnim, isSamePage, effectsSpec, onTap, null)
                p.updateRememberedValue(alphaEffect)
            }
            k1.p_2.g(alphaEffect as Function2<*, *, *>, p, isSamePage)
            val alphaState = alphaAnim.c

            // Scale animation, restarted whenever the page match changes
            val spatialSpec = app.compose.pipeline.L3_2.v(MotionSchemeKeyTokens.FastSpatial, p)
            var scaleRemembered = p.rememberedValue()
            if (scaleRemembered === empty) {
                scaleRemembered = C0.f_2.a(if (isSamePage) 0.8f else 1.0f)
                p.updateRememberedValue(scaleRemembered)
            }
            val scaleAnim = scaleRemembered as C0.e_2
            val scaleChanged = p.changedInstance(scaleAnim) or p.changed(isSamePage) or
                p.changedInstance(spatialSpec)
            var scaleEffect = p.rememberedValue()
            if (scaleChanged || scaleEffect === empty) {
                scaleEffect = h1.n4_2(scaleAnim, isSamePage, spatialSpec, null)
                p.updateRememberedValue(scaleEffect)
            }
            k1.p_2.g(scaleEffect as Function2<*, *, *>, p, isSamePage)
            val scaleState = scaleAnim.c

            // The current scale value fills both of the first two float arguments and the alpha
            // value fills the third; each is read as a Number on every composition.
            val layerModifier = H1.C_2.s(
                Modifier,
                (scaleState.b.value as Number).toFloat(),
                (scaleState.b.value as Number).toFloat(),
                (alphaState.b.value as Number).toFloat(),
                0.0f,
                null,
                131064
            )

            val semanticsFlags = p.changed(isSamePage) or p.changed(page)
            val description = fourth as String
            val semanticsChanged = semanticsFlags or p.changed(description)
            var semanticsBlock = p.rememberedValue()
            // Rebuilt whenever isSamePage, page or description changes, so the block always sees
            // the current values.
            if (semanticsChanged || semanticsBlock === empty) {
                semanticsBlock = Q0.p_2(isSamePage, description, page, 2)
                p.updateRememberedValue(semanticsBlock)
            }
            val semanticsModifier = i2.p_2.b(layerModifier, false, semanticsBlock as Function1<*, *>)

            val measurePolicy = K0.t_2.d(A1.b_2.a, false)
            val j = p.compoundKeyHash
            val localMap = p.currentCompositionLocalMap
            val materialized = A1.a_2.c(semanticsModifier, p)
            val constructor = a2.g_2.b
            if (p.applier == null) {
                k1.p_2.u()
                throw NullPointerException()
            }
            // The node is started, created or reused, given its measure policy, locals, key hash
            // and modifier, then filled with children and ended, in that order.
            p.startReusableNode()
            if (p.inserting) {
                p.createNode(constructor)
            } else {
                p.useNode()
            }
            k1.p_2.C(a2.g_2.f, p, measurePolicy)
            k1.p_2.C(a2.g_2.e, p, localMap)
            val setCompositeKeyHash = a2.g_2.g
            if (p.inserting || p.rememberedValue() != j) {
                com.mapbox.common.b_2.p(j, p, j, setCompositeKeyHash)
            }
            k1.p_2.C(a2.g_2.d, p, materialized)
            // Only bits 1 to 3 of the flags (mask 14) are passed to the child content, so flags 7
            // pass on 6.
            function2.invoke(p, i and 14)
            p.endNode()
        } else {
            p.skipToGroupEnd()
        }
    }

    return Unit
}
}
