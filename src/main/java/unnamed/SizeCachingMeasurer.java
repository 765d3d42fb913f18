/*
 * Memoizes a delegate's position calculation. A call whose two long arguments and layout direction
 * match the previous call returns the stored result; any other call asks the delegate and
 * overwrites all four cached fields.
 */
package unnamed;

import androidx.compose.ui.unit.LayoutDirection;

public final class SizeCachingMeasurer implements PositionCalculator {
    /**
     * All cache fields stay null until the first call finishes, so the first call always reaches
     * the delegate.
     */
    public PackedId lastMinSize;
    public LayoutDirection lastLayoutDirection;
    public PackedId lastMaxSize;
    public PackedIntPair cachedResult;
    public final SheetHolder delegate;

    public SizeCachingMeasurer(SheetHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public final long calculatePosition(RectData anchorBounds, long j, LayoutDirection layoutDirection, long j2) {
        PackedIntPair packedIntPair = this.cachedResult;
        // The stored result is reused only when the first long, the direction and the second long
        // all match the last call.
        if (packedIntPair != null) {
            PackedId minSize = this.lastMinSize;
            if ((minSize != null && PackedId.areEqual(minSize.value, j)) && this.lastLayoutDirection == layoutDirection) {
                PackedId maxSize = this.lastMaxSize;
                if (maxSize != null && PackedId.areEqual(maxSize.value, j2)) {
                    return packedIntPair.packed;
                }
            }
        }
        // On a miss, the delegate's answer is cached together with the inputs that produced it.
        long position = this.delegate.calculatePosition(anchorBounds, j, layoutDirection, j2);
        this.lastMinSize = new PackedId(j);
        this.lastLayoutDirection = layoutDirection;
        this.lastMaxSize = new PackedId(j2);
        this.cachedResult = new PackedIntPair(position);
        return position;
    }
}
