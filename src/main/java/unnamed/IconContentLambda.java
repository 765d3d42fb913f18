/*
 * Compose content lambda that draws one icon in the given color, in one of two modes set by the
 * constructor: kind 0 reads a BooleanState and shows a check or copy icon at
 * IconSizes.COPY_ICON_SIZE with no content description, and kind 1 shows the drawable whose
 * resource id it holds at size 24, described by the navigation back string.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import com.talravel.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconContentLambda implements Function2 {
    public final int kind;
    public final long colorValue;
    /**
     * Holds a BooleanState for kind 0 and an Integer resource id for kind 1; invoke casts it
     * according to kind.
     */
    public final Object source;

    public IconContentLambda(long colorValue, BooleanState checkedState) {
        this.kind = 0;
        this.colorValue = colorValue;
        this.source = checkedState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Object source = this.source;
        Modifier2 modifier2 = Modifier2.INSTANCE;
        switch (kind) {
            case 0:
                Composer composer2 = (Composer) composerArg;
                int intValue = ((Number) changedArg).intValue();

                // When the low two bits of the changed flags equal 2 and the composer reports
                // skipping, the icon is not emitted again.
                if ((intValue & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    IconDrawer.icon(PainterLoader.load(((Boolean) ((BooleanState) source).getValue()).booleanValue() ? R.drawable.intercom_ic_check : R.drawable.intercom_ic_copy, 0, composer2), null, androidx.compose.foundation.layout.b.j(modifier2, IconSizes.COPY_ICON_SIZE), this.colorValue, composer2, 440, 0);
                }
                return Unit.INSTANCE;
            // Reached for any kind other than 0, though the constructors only ever set 1.
            default:
                Composer composer3 = (Composer) composerArg;
                int intValue2 = ((Number) changedArg).intValue();
                if ((intValue2 & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    IconDrawer.icon(PainterLoader.load(((Integer) source).intValue(), 0, composer3), PendingIntentFactory.getString(composer3, R.string.intercom_navigation_back), androidx.compose.foundation.layout.b.j(modifier2, 24.0f), this.colorValue, composer3, 392, 0);
                }
                return Unit.INSTANCE;
        }
    }

    public IconContentLambda(Integer num, long colorValue) {
        this.kind = 1;
        this.source = num;
        this.colorValue = colorValue;
    }
}
