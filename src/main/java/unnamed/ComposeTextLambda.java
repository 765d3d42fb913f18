/*
 * Compose content lambda that re-renders animated text through AnimateRunner.render, using the
 * layout state, text, start and end values and enter and exit specs captured at construction.
 * invoke takes the Composer from its first argument and ignores the second. The captured flags,
 * with bit 1 set and passed through BarcodeEncoderBase.interleaveBits, become render's last
 * argument.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeTextLambda implements Function2 {
    public final LayoutState layoutState;
    public final String text;
    public final long startValue;
    public final long endValue;
    public final ContentRenderer enterSpec;
    public final ContentRenderer exitSpec;
    public final int flags;

    public ComposeTextLambda(LayoutState layoutState, String text, long startValue, long endValue,
            ContentRenderer enterSpec, ContentRenderer exitSpec, int flags) {
        this.layoutState = layoutState;
        this.text = text;
        this.startValue = startValue;
        this.endValue = endValue;
        this.enterSpec = enterSpec;
        this.exitSpec = exitSpec;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object flagsObj) {
        Composer c = (Composer) composer;
        int changed = BarcodeEncoderBase.interleaveBits(flags | 1);
        AnimateRunner.render(layoutState, text, startValue, endValue, enterSpec, exitSpec, c, changed);
        return Unit.INSTANCE;
    }
}
