/*
 * Composable lambda that stores the ten arguments passed to its constructor. When Compose calls it
 * with a Composer and a change-flag integer, it draws them through SurveyDatePickerSurface.render
 * and returns Unit.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SurveyDatePickerLambda implements Function2 {
    public final boolean $enabled;
    public final Function0 $onClick;
    public final LayoutState $modifier;
    public final long $containerColor;
    public final ShapeSpec $shape;
    public final BorderSpec $border;
    public final ColorFilterHolder $typography;
    public final long $contentColor;
    public final float $elevation;
    public final ModifierState $colors;

    /**
     * The trailing int parameter is accepted but not stored; every other argument is kept in the
     * field of matching position.
     */
    public SurveyDatePickerLambda(boolean z, Function0 function0, LayoutState layoutState, long j, ShapeSpec shapeSpec, BorderSpec cardOuterBorderStroke, ColorFilterHolder typography, long contentColor, float elevation, ModifierState interactionSource, int i) {
        this.$enabled = z;
        this.$onClick = function0;
        this.$modifier = layoutState;
        this.$containerColor = j;
        this.$shape = shapeSpec;
        this.$border = cardOuterBorderStroke;
        this.$typography = typography;
        this.$contentColor = contentColor;
        this.$elevation = elevation;
        this.$colors = interactionSource;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer p12 = (Composer)p1;
        ((Integer)p2).getClass();
        int changed = BarcodeEncoderBase.interleaveBits(805306801);
        SurveyDatePickerSurface.render(this.$enabled, this.$onClick, this.$modifier, this.$containerColor, this.$shape, this.$border, this.$typography, this.$contentColor, this.$elevation, this.$colors, p12, changed);
        return Unit.INSTANCE;
    }
}
