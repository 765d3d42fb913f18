/*
 * Adapts ControlPanel.render to a Function2 that takes a Composer and a boxed Integer. Each call
 * passes the five captured values, the composer and BarcodeEncoderBase.interleaveBits(1), then
 * returns Unit.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeContentLambda implements Function2 {
    public final boolean enabled;
    public final boolean visible;
    public final boolean animated;
    public final TextStyleValue state;
    public final Function0 onClick;

    public ComposeContentLambda(boolean enabled, boolean visible, boolean animated, TextStyleValue state, Function0 onClick, int flags) {
        this.enabled = enabled;
        this.visible = visible;
        this.animated = animated;
        this.state = state;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The second argument is only checked for null above, and its value does not reach render.
        int iInterleaveBits = BarcodeEncoderBase.interleaveBits(1);
        ControlPanel.render(this.enabled, this.visible, this.animated, this.state, this.onClick, composer, iInterleaveBits);
        return Unit.INSTANCE;
    }
}
