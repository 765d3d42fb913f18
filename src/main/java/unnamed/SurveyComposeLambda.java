/*
 * Compose callback of arity two that unboxes and ignores its second argument, then renders the
 * stored state, theme, content, action callback and modifier through StringUtils.render with the
 * given Composer.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SurveyComposeLambda extends LambdaBase implements Function2 {
    public final ContentState state;
    public final LayoutState theme;
    public final AnimationSpec content;
    public final Function1 onAction;
    public final ModifierState modifier;
    public final int flags;

    public SurveyComposeLambda(ContentState contentState, LayoutState layoutState, AnimationSpec animationSpec, Function1 function1, ModifierState modifierState, int i) {
        super(2);
        this.state = contentState;
        this.theme = layoutState;
        this.content = animationSpec;
        this.onAction = function1;
        this.modifier = modifierState;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // Bit 0 of flags is forced on before ComposeFlags.interleaveBits, whatever value the
        // creator passed.
        StringUtils.render(this.state, this.theme, this.content, this.onAction, this.modifier, (Composer) obj, ComposeFlags.interleaveBits(this.flags | 1));
        return Unit.INSTANCE;
    }
}
