/*
 * Stores the arguments of one of three wheel renderers and replays it as a two-argument composable
 * lambda. invoke casts the first argument to the composer and picks the renderer by mode. Each
 * renderer receives the stored content, modifier, dismiss slot and enabled flag. Its flags are
 * derived from the stored changedFlags rather than from the lambda's own Integer argument.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableInvoker implements Function2 {
    public final int mode;
    public final RotatingWheel content;
    public final LayoutState modifier;
    public final ActionSlot onDismiss;
    public final boolean enabled;
    public final int changedFlags;

    /**
     * Always sets mode to 2, so instances built by this constructor dispatch to renderWheel.
     */
    public ComposableInvoker(LayoutState modifier, RotatingWheel content, ActionSlot onDismiss, boolean enabled, int changedFlags) {
        this.mode = 2;
        this.modifier = modifier;
        this.content = content;
        this.onDismiss = onDismiss;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Mode 0 renders the overlay, mode 1 the header, and any other value the wheel. The
        // Integer argument is only null-checked or unboxed, and its value is never used.
        switch (mode) {
            case 0:
                Composer $composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Bit 1 is set on the stored flags before interleaveBits transforms them, so every
                // replay passes that bit on.
                WheelViews.renderOverlay(BarcodeEncoderBase.interleaveBits(changedFlags | 1), content, modifier, onDismiss, $composer, enabled);
                return Unit.INSTANCE;
            case 1:
                Composer $composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                WheelViews.renderHeader(BarcodeEncoderBase.interleaveBits(changedFlags | 1), content, modifier, onDismiss, $composer2, enabled);
                return Unit.INSTANCE;
            default:
                Composer $composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                WheelViews.renderWheel(BarcodeEncoderBase.interleaveBits(changedFlags | 1), content, modifier, onDismiss, $composer3, enabled);
                return Unit.INSTANCE;
        }
    }
    
    /**
     * The caller chooses the mode here. Note that content comes before modifier in this
     * constructor, unlike the one above.
     */
    public ComposableInvoker(RotatingWheel content, LayoutState modifier, ActionSlot onDismiss, boolean enabled, int changedFlags, int mode) {
        this.mode = mode;
        this.content = content;
        this.modifier = modifier;
        this.onDismiss = onDismiss;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }
}
