/*
 * Compose lambda that renders a CarouselCard with the modifier, three booleans and four action
 * callbacks captured at construction. invoke takes the Composer and an Integer argument, works out
 * the change flags from the stored changedFlags, and returns Unit.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RecomposeWrapper implements Function2 {

    public final LayoutState modifier;
    public final boolean checked;
    public final boolean selected;
    public final Function0 onFirstAction;
    public final Function0 onSecondAction;
    public final Function0 onThirdAction;
    public final Function0 onFourthAction;
    public final boolean enabled;
    /**
     * invoke sets bit 1 of a copy of this value and then passes it through
     * BarcodeEncoderBase.interleaveBits.
     */
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * The parameters list enabled before checked and selected, and render receives them in that
     * same order.
     */
    public RecomposeWrapper(LayoutState modifier, boolean enabled, boolean checked, boolean selected, Function0 onFirstAction, Function0 onSecondAction, Function0 onThirdAction, Function0 onFourthAction, int changedFlags, int defaultFlags) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.checked = checked;
        this.selected = selected;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.onThirdAction = onThirdAction;
        this.onFourthAction = onFourthAction;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }


    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();

        // The low bit is forced on before the conversion, whatever changedFlags holds.
        int flags = BarcodeEncoderBase.interleaveBits(changedFlags | 1);

        CarouselCard.render(
                modifier,
                enabled,
                checked,
                selected,
                onFirstAction,
                onSecondAction,
                onThirdAction,
                onFourthAction,
                composer,
                flags,
                defaultFlags
        );

        return Unit.INSTANCE;
    }
}
