/*
 * Captures the arguments for one SlotLayout.render call and replays them when invoked as a
 * two-argument composable lambda, adding the Composer it receives. The trailing int constructor
 * argument is not stored, and the flags handed to render come from
 * BarcodeEncoderBase.interleaveBits(7) rather than from the int passed at invoke time.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableInvoker2 implements Function2 {

    public final ModifierState border;
    public final LayoutState textStyle;
    public final Function2 header;
    public final Function2 content;
    public final Function2 footer;
    public final ColorFilterHolder shape;
    public final long backgroundColor;
    public final long textColor;
    public final long accentColor;
    public final long borderColor;
    public final long iconColor;

    public ComposableInvoker2(ModifierState modifierState, LayoutState layoutState, Function2 function2, Function2 function22, Function2 function23, ColorFilterHolder colorFilterHolder, long j, long j2, long j3, long j4, long j5, int i) {
        this.border = modifierState;
        this.textStyle = layoutState;
        this.header = function2;
        this.content = function22;
        this.footer = function23;
        this.shape = colorFilterHolder;
        this.backgroundColor = j;
        this.textColor = j2;
        this.accentColor = j3;
        this.borderColor = j4;
        this.iconColor = j5;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        int i = BarcodeEncoderBase.interleaveBits(7);
        SlotLayout.render(border, textStyle, header, content, footer, shape, backgroundColor, textColor, accentColor, borderColor, iconColor, composer, i);
        // Returns Unit because the lambda type requires an object result even though render
        // produces none.
        return Unit.INSTANCE;
    }
}
