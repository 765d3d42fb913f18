/*
 * Compose content lambda that draws the held painter with a fixed alpha and tint. When invoked, it
 * casts the first argument to the current Composer. It renders with flags from
 * BarcodeEncoderBase.changedFlags rather than from the incoming second argument, and returns Unit.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PainterComposable implements Function2 {
    public final LayoutState painter;
    public final float alpha;
    public final long tint;

    public PainterComposable(LayoutState painter, float alpha, long tint, int changed) {
        this.painter = painter;
        this.alpha = alpha;
        this.tint = tint;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The framework passes the Composer as the first argument of a Function2 content lambda.
        Composer currentComposer = (Composer) composer;
        int flags = BarcodeEncoderBase.changedFlags(55);
        ImageAssetAvailability.renderPainter(this.painter, this.alpha, this.tint, currentComposer, flags);
        return Unit.INSTANCE;
    }
}
