/*
 * Composable content lambda that takes a VisibilityScope, a Composer and an int flag word. It
 * registers a remembered DispatchLambda effect for the scope, passes target and the scope's a to
 * visibilityState.d.m, then calls content with a ContentScope remembered once per slot.
 */
package app.ui.animation

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class AnimatedVisibilityContent(
        public val state: y1.p_2,
        public val target: Any?,
        public val visibilityState: ContentTransitionScope,
        public val content: u1.d_2):
    Lambda<Any?>(3), (Any?, Any?, Any?) -> Any?
{
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any?
    {
        val f = p1 as VisibilityScope
        val composer = p2 as Composer
        var i: Int = (p3 as Number).toInt()
        // When the bits under mask 6 are clear, the scope's change state is folded in. For
        // example, i=0 has bit 8 clear, so changed(f) is asked: true makes i=4, false makes i=2.
        if ((i and 6) == 0)
        {
            i = i or if (if ((i and 8) == 0) composer.changed(f) else composer.changedInstance(f)) 4 else 2
        }

        // With i=4, (4 and 0x13) is 0, not 18, so the body runs. The group is skipped only when
        // the masked bits equal exactly 18.
        if (composer.shouldExecute((i and 0x13) != 18, i and 1))
        {
            val w = state
            val s2 = visibilityState
            val invalid = composer.changed(w) or
                    composer.changedInstance(target) or
                    composer.changedInstance(s2)
            var effect = composer.rememberedValue()
            val empty = k1.k_2.b
            // The effect is rebuilt when state, target or visibilityState changed, or when the
            // slot is still empty.
            if (invalid || effect === empty)
            {
                effect = DispatchLambda(w, target, s2, 0)
                composer.updateRememberedValue(effect)
            }
            k1.p_2.c(f, effect as (Any?) -> Any?, composer)
            s2.d.m(target, (f as AnimatedVisibilityScopeImpl).a)
            var contentScope = composer.rememberedValue()
            if (contentScope === empty)
            {
                contentScope = ContentScope()
                composer.updateRememberedValue(contentScope)
            }
            content.invoke(contentScope as ContentScope, target, composer, 0)
        } else
        {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
