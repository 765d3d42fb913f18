/*
 * Two-argument callback that takes a Composer and an Integer and renders either a loading
 * indicator or a label from the stored value, label and layout state.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeLambda
implements Function2 {
    public final int kind;
    public final long value;
    public final String label;
    public final LayoutState content;

    public ComposeLambda(long value, String label, LayoutState content, int kind) {
        // This constructor always stores kind 0, whatever kind is passed, so invoke takes the
        // loading-indicator path.
        this.kind = 0;
        this.value = value;
        this.label = label;
        this.content = content;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Object object3;
        switch (this.kind) {
            default: {
                object3 = (Composer)object;
                ((Integer)object2).intValue();
                // Both paths compute the same first argument from interleaveBits(1) and pass the
                // stored fields in the same order.
                int n = BarcodeEncoderBase.interleaveBits(1);
                LabelComposables.showLabel(n, this.value, this.content, (Composer)object3, this.label);
                return Unit.INSTANCE;
            }
            case 0: 
        }
        object3 = (Composer)object;
        ((Integer)object2).intValue();
        int n = BarcodeEncoderBase.interleaveBits(1);
        InboxComposablesKt.showLoadingIndicator(n, this.value, this.content, (Composer)object3, this.label);
        return Unit.INSTANCE;
    }

    public ComposeLambda(String label, LayoutState content, long value, int kind) {
        // This constructor always stores kind 1, so invoke takes the default branch and calls
        // showLabel.
        this.kind = 1;
        this.label = label;
        this.content = content;
        this.value = value;
    }
}
