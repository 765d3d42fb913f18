/*
 * Composable content lambda that draws one of seven icon variants with a shared tint. invoke takes
 * the Composer and change flags, then either skips the group or emits an icon whose painter,
 * description and size modifier depend on variant.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import com.talravel.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconLambda implements Function2 {
    /**
     * Values 0 to 5 choose specific icons, and any other value falls to the default branch.
     */
    public final int variant;
    /**
     * Packed color passed unchanged to every icon call.
     */
    public final long tint;

    public IconLambda(long tint, int variant) {
        this.variant = variant;
        this.tint = tint;
    }

    /**
     * Fixes the variant to 5, the 24-unit icon without a description.
     */
    public IconLambda(ContentScope scope, long tint) {
        this.variant = 5;
        this.tint = tint;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Modifier2 modifier = Modifier2.EMPTY;
        switch (variant) {
            case 0:
                Composer composer = (Composer) obj;
                // Low two bits equal to 2 mean no argument changed: with flags 6, 6 & 3 = 2, so a
                // skipping composer keeps the previous output instead of drawing again.
                if (((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping())) {
                    composer.skipToGroupEnd();
                } else {
                    // Same painter as variant 1, turned 180 degrees and labelled as the next-match
                    // control.
                    IconComposable.icon(PainterLoader.load(2131231045, 0, composer), StringLoader.load(composer, R.string.intercom_next_match), ModifierTransforms.rotate(modifier, 180.0f), this.tint, composer, 392, 0);
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    // Unrotated, with a previous-match description and no modifier.
                    IconComposable.icon(PainterLoader.load(2131231045, 0, composer2), StringLoader.load(composer2, R.string.intercom_previous_match), null, this.tint, composer2, 8, 4);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.getSkipping()) {
                    // Icon with no description, sized to IconDimens.SIZE.
                    IconComposable.icon(PainterLoader.load(R.drawable.intercom_ic_expand, 0, composer3), null, androidx.compose.foundation.layout.b.j(modifier, IconDimens.SIZE), this.tint, composer3, 440, 0);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer4.getSkipping()) {
                    // Differs from variant 2 only in its painter.
                    IconComposable.icon(PainterLoader.load(2131231046, 0, composer4), null, androidx.compose.foundation.layout.b.j(modifier, IconDimens.SIZE), this.tint, composer4, 440, 0);
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer5.getSkipping()) {
                    // Search icon described for help-article search, with no modifier.
                    IconComposable.icon(PainterLoader.load(R.drawable.intercom_gif_search_icon, 0, composer5), StringLoader.load(composer5, R.string.intercom_search_help_articles), null, this.tint, composer5, 8, 4);
                } else {
                    composer5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer6.getSkipping()) {
                    // Same painter as variant 3 but sized to 24 instead of IconDimens.SIZE.
                    IconComposable.icon(PainterLoader.load(2131231046, 0, composer6), null, androidx.compose.foundation.layout.b.j(modifier, 24.0f), this.tint, composer6, 392, 0);
                } else {
                    composer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer7 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer7.getSkipping()) {
                    // Reached for any variant outside 0 to 5, and uses the variant 0 painter
                    // unrotated, sized 24, with a fixed English description.
                    IconComposable.icon(PainterLoader.load(2131231045, 0, composer7), "Jump to bottom", androidx.compose.foundation.layout.b.j(modifier, 24.0f), this.tint, composer7, 440, 0);
                } else {
                    composer7.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
