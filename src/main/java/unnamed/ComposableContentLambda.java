/*
 * Captures every argument of an option composable so the call can be replayed as a Function2
 * taking a composer and change flags. invoke only null-checks the incoming flags, derives new
 * flags from the captured changed value, and forwards every captured field plus the composer to
 * AppHelpers.MultiSelectOtherOption, then returns Unit.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableContentLambda implements Function2 {
    public final boolean enabled;
    public final OptionColors colors;
    public final String text;
    public final Function0 onClick;
    public final Function1 onValueChange;
    public final long textColor;
    public final float elevation;
    public final long backgroundColor;
    public final OptionShape shape;
    public final long contentColor;
    /**
     * Change mask captured at construction; invoke sets its lowest bit before passing it through
     * BarcodeEncoderBase.interleaveBits.
     */
    public final int changed;

    public ComposableContentLambda(boolean enabled, OptionColors colors, String text, Function0 onClick, Function1 onValueChange, long textColor, float elevation, long backgroundColor, OptionShape shape, long contentColor, int changed) {
        this.enabled = enabled;
        this.colors = colors;
        this.text = text;
        this.onClick = onClick;
        this.onValueChange = onValueChange;
        this.textColor = textColor;
        this.elevation = elevation;
        this.backgroundColor = backgroundColor;
        this.shape = shape;
        this.contentColor = contentColor;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object object, Object changedFlags) {
        Composer composer = (Composer)object;
        ((Integer)changedFlags).getClass();
        // The incoming flags are only null-checked; the mask comes from this object, so every
        // invoke passes the same value.
        int updatedChanged = BarcodeEncoderBase.interleaveBits(this.changed | 1);
        AppHelpers.MultiSelectOtherOption(this.enabled, this.colors, this.text, this.onClick, this.onValueChange, this.textColor, this.elevation, this.backgroundColor, this.shape, this.contentColor, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}
