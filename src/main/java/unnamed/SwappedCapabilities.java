/*
 * Presents a delegate's encoder capabilities with width and height exchanged: each size query
 * passes its arguments to the delegate in reversed order or calls the opposite width or height
 * method, while the bitrate range and the swap flag pass through unchanged. Wrapping twice gives
 * back the delegate's own orientation.
 */
package unnamed;

import android.util.Range;

/**
 * Wraps another {@link EncoderCapabilities} and swaps width and height in all
 * size-related queries. The delegate must allow swapping its dimensions.
 */
public final class SwappedCapabilities implements EncoderCapabilities {
    public final EncoderCapabilities delegate;

    public SwappedCapabilities(EncoderCapabilities delegate) {
        this.delegate = delegate;
        // A delegate that cannot swap is rejected; if fail returns, throw null raises a
        // NullPointerException, so no instance is made.
        if (!delegate.canSwapDimensions()) {
            AppHelpers3.fail("Failed requirement.");
            throw null;
        }
    }

    @Override
    public final boolean isSizeSupported(int x, int y) {
        // For example, asking about 1080 by 1920 asks the delegate about 1920 by 1080.
        return this.delegate.isSizeSupported(y, x);
    }

    @Override
    public final int getWidthAlignment() {
        return this.delegate.getHeightAlignment();
    }

    @Override
    public final Range getBitrateRange() {
        return this.delegate.getBitrateRange();
    }

    @Override
    public final boolean canSwapDimensions() {
        return this.delegate.canSwapDimensions();
    }

    @Override
    public final Range getSupportedWidthsForHeight(int width) {
        return this.delegate.getSupportedHeightsForWidth(width);
    }

    @Override
    public final Range getSupportedHeightsForWidth(int height) {
        return this.delegate.getSupportedWidthsForHeight(height);
    }

    @Override
    public final int getHeightAlignment() {
        return this.delegate.getWidthAlignment();
    }

    @Override
    public final Range getSupportedWidths() {
        return this.delegate.getSupportedHeights();
    }

    @Override
    public final boolean isSizeAllowed(int width, int height) {
        return this.delegate.isSizeAllowed(height, width);
    }

    @Override
    public final Range getSupportedHeights() {
        return this.delegate.getSupportedWidths();
    }
}
