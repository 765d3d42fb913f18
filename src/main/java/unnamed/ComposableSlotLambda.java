/*
 * Composable lambda that keeps its slot arguments and, when the Compose runtime calls it with a
 * Composer, passes them on to ScopeFactory.buildSlot.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSlotLambda implements Function2 {
    public final LeadingContent leading;
    public final LayoutState layoutState;
    public final float spacing;
    public final int changedFlags;

    public ComposableSlotLambda(LeadingContent leading, LayoutState layoutState, float spacing, int changedFlags) {
        this.leading = leading;
        this.layoutState = layoutState;
        this.spacing = spacing;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // The stored change flags get bit 0 forced on and go through interleaveBits before being
        // handed over as the changed mask.
        int composedChanged = BarcodeEncoderBase.interleaveBits(this.changedFlags | 1);
        ScopeFactory.buildSlot(this.leading, this.layoutState, this.spacing, composer, composedChanged);
        return Unit.INSTANCE;
    }
}
