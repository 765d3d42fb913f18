/*
 * Compose callback that calls SliderLayouts.draw with arguments captured at construction, using
 * the Composer it is given.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextFieldLambda implements Function2 {
    public final SliderValues colors;
    public final InteractionHandle interactionSource;
    public final String label;
    public final ModifierChain modifier;
    public final PainterBase size;
    public final StateHolder state;
    public final float value;
    public final boolean enabled;
    public final int changed;

    public TextFieldLambda(SliderValues colors, PainterBase size, StateHolder state, String label, ModifierChain modifier, InteractionHandle interactionSource, float value, boolean enabled, int changed) {
        this.colors = colors;
        this.size = size;
        this.state = state;
        this.label = label;
        this.modifier = modifier;
        this.interactionSource = interactionSource;
        this.value = value;
        this.enabled = enabled;
        this.changed = changed;
    }

    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer, checked by getClass(), but its value is
        // not used.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Sets the lowest bit of the captured changed flags before passing them through
        // interleaveBits as the draw call's final argument.
        int i = BarcodeEncoderBase.interleaveBits(this.changed | 1);
        SliderLayouts.draw(this.colors, this.size, this.state, this.label, this.modifier, this.interactionSource, this.value, this.enabled, composer, i);
        return Unit.INSTANCE;
    }
}
