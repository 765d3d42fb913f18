/*
 * Places a placeable inside a width-by-height area, offset horizontally by the layout direction.
 * The pair in $center is read as the content's own width and height, packed high and low, while
 * the vertical offset is always zero.
 */
package unnamed;

import androidx.compose.ui.unit.LayoutDirection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CenteredPlacementLambda extends ju5 implements Function1 {
    public final long $center;
    public final int $width;
    public final int $height;
    public final cl6 $measureScope;
    public final w48 $placeable;

    public CenteredPlacementLambda(AlignedContentNode node, long center, int width, int height, cl6 measureScope, w48 placeable) {
        super(1);
        this.$center = center;
        this.$width = width;
        this.$height = height;
        this.$measureScope = measureScope;
        this.$placeable = placeable;
    }

    // Places the content at the top-start corner of the given size, honouring the layout direction.
    @Override
    public final Object invoke(Object obj) {
        v48 placementScope = (v48) obj;
        // Packs width into the high 32 bits and height into the low 32 bits, matching the packing
        // of $center.
        long j = ((long) this.$width << 32) | (this.$height & 4294967295L);
        LayoutDirection layoutDirection = this.$measureScope.getLayoutDirection();
        float halfWidth = (((int) (j >> 32)) - ((int) (this.$center >> 32))) / 2.0f;
        float halfHeight = (((int) (j & 4294967295L)) - ((int) (this.$center & 4294967295L))) / 2.0f;
        // The bias is -1 for left-to-right and +1 otherwise. The factor (1 + bias) is then 0 or 2,
        // so x is 0 or the full free width. For example, width 100 and a $center width of 40 give
        // halfWidth 30, so x = 0 in Ltr and 60 in Rtl.
        float horizontalBias = layoutDirection == LayoutDirection.Ltr ? -1.0f : -1.0f * -1.0f;
        float y = (1.0f + -1.0f) * halfHeight;
        int x = Math.round(halfWidth * (1.0f + horizontalBias));
        // Re-packs x into the high bits and y into the low bits for v48.h.
        v48.h(placementScope, this.$placeable, (Math.round(y) & 4294967295L) | ((long) x << 32));
        return Unit.INSTANCE;
    }
}
