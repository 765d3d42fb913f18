/*
 * Adapts a painter render call into a two-argument composable lambda. It stores the painter,
 * modifier, two floats, colour filter and tint, and on invoke renders the painter into the given
 * composer with them.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PainterSlot implements Function2 {

    public final PainterHolder painter;
    public final LayoutState modifier;
    public final float alignment;
    public final float contentDescription;
    public final ColorFilterHolder colorFilter;
    public final long tint;

    public PainterSlot(PainterHolder painter, LayoutState modifier, float alignment, float contentDescription, ColorFilterHolder colorFilter, long tint, int contentScale) {
        this.painter = painter;
        this.modifier = modifier;
        this.alignment = alignment;
        this.contentDescription = contentDescription;
        this.colorFilter = colorFilter;
        this.tint = tint;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The flags come from the fixed 196609 passed through interleaveBits, not from the Integer
        // argument, which is only null-checked.
        int i = BarcodeEncoderBase.interleaveBits(196609);
        painter.render(modifier, this.alignment, contentDescription, colorFilter, tint, composer, i);
        return Unit.INSTANCE;
    }
}
