/*
 * Composable content lambda that forwards its stored settings and three slot lambdas to
 * LayoutHelper.decorationBox. It is called with the inner content, the Composer and the change
 * flags. It works out whether the inner content has changed and skips its group when nothing
 * changed. Otherwise it builds a container lambda from the enabled flag, freeze callback,
 * typography and color filter, and draws the decoration box around the inner content.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements ContentRenderer {
    public final String text;
    public final boolean enabled;
    public final boolean singleLine;
    public final ButtonPalette buttonColors;
    public final FreezeCallback freezeCallback;
    public final Function2 firstContent;
    public final Function2 secondContent;
    public final Function2 thirdContent;
    public final TypographyStyle typography;
    public final StateHolder stateHolder;
    public final ColorFilterHolder colorFilter;

    public ScreenContentLambda(
            String text,
            boolean enabled,
            boolean singleLine,
            ButtonPalette buttonColors,
            FreezeCallback freezeCallback,
            Function2 firstContent,
            Function2 secondContent,
            Function2 thirdContent,
            TypographyStyle typography,
            StateHolder stateHolder,
            ColorFilterHolder colorFilter
    ) {
        this.text = text;
        this.enabled = enabled;
        this.singleLine = singleLine;
        this.buttonColors = buttonColors;
        this.freezeCallback = freezeCallback;
        this.firstContent = firstContent;
        this.secondContent = secondContent;
        this.thirdContent = thirdContent;
        this.typography = typography;
        this.stateHolder = stateHolder;
        this.colorFilter = colorFilter;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        Function2 innerContent = (Function2) object;
        Composer composer = (Composer) object2;
        int changed = ((Number) object3).intValue();
        // When bits 1 and 2 are both clear, the caller gave no change state for innerContent, so
        // the composer is asked instead. It records 4 for changed and 2 for unchanged.
        if ((changed & 6) == 0) {
            changed |= composer.changedInstance(innerContent) ? 4 : 2;
        }
        // The mask keeps bits 0, 1 and 4. The value 18 means bit 0 (force) is clear, bit 1
        // (innerContent unchanged) is set and bit 4 is set. Only then, and only if the composer
        // allows skipping, is the whole group skipped.
        if ((changed & 0x13) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            LayoutHelper instance = LayoutHelper.instance;
            ColorFilterHolder colorFilter = this.colorFilter;
            boolean enabled = this.enabled;
            FreezeCallback freezeCallback = this.freezeCallback;
            TypographyStyle typography = this.typography;
            // The fixed key 888607277 identifies this lambda's group, so recomposition finds the
            // same slot again.
            ComposableContent container = LambdaFactory.composableLambda(888607277, new ConversationPartsLambda(enabled, freezeCallback, typography, colorFilter), composer);
            // changed << 3 & 0x70 moves innerContent's flags from bits 1 to 3 into bits 4 to 6,
            // the slot of decorationBox's second argument. For example, 4 becomes 32.
            instance.decorationBox(text, innerContent, enabled, this.singleLine, buttonColors, freezeCallback, false, null, firstContent, secondContent,
                    thirdContent, null, typography, stateHolder, container, composer, changed << 3 & 0x70, 14336);
        }
        return Unit.INSTANCE;
    }
}
