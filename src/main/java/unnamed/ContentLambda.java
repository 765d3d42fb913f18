/*
 * Compose content lambda: when invoked with a Composer it draws the progress indicator with the
 * stored color and state, passing change flags made from size with its lowest bit set, run through
 * BarcodeEncoderBase.interleaveBits, and returns Unit.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {

    public final long color;
    public final LayoutState state;
    public final int size;

    public ContentLambda(long color, LayoutState state, int size) {
        this.color = color;
        this.state = state;
        this.size = size;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i = 1;
        int changed = BarcodeEncoderBase.interleaveBits(this.size | i);
        InboxComposablesKt.showProgressIndicator(this.color, this.state, composer, changed);
        return Unit.INSTANCE;
    }
}
