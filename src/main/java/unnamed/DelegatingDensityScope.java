/*
 * Supplies density, font scale, layout direction and a child count from one of two sources chosen
 * by kind: 0 reads an androidx.compose.ui.node.f object directly, any other kind reads an
 * AndroidComposeView through its density and root. resolveAlignment does real work only for kind
 * 0, where it searches the target and its ancestors for a cached value for the alignment and maps
 * that position into the target's coordinates.
 */
package unnamed;

import androidx.compose.ui.platform.AndroidComposeView;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.jvm.functions.Function2;

public final class DelegatingDensityScope
        extends EmptyResult {
    public final int kind;
    public final Object source;

    public DelegatingDensityScope(int i, Object object) {
        super();
        this.kind = i;
        this.source = object;
    }

    /**
     * Each getter repeats the same kind switch; the source must match its kind or the cast fails.
     */
    @Override
    public final float getDensity() {
        int i = this.kind;
        Object object = this.source;
        switch (i) {
            case 0:
                return ((androidx.compose.ui.node.f) object).getDensity();
            default:
                return ((AndroidComposeView) object).getDensity().getDensity();
        }
    }

    @Override
    public final float getFontScale() {
        int i = this.kind;
        Object object = this.source;
        switch (i) {
            case 0:
                return ((androidx.compose.ui.node.f) object).a0();
            default:
                return ((AndroidComposeView) object).getDensity().a0();
        }
    }

    @Override
    public final LayoutDirection getLayoutDirection() {
        int i = this.kind;
        Object object = this.source;
        switch (i) {
            case 0:
                return ((androidx.compose.ui.node.f) object).getLayoutDirection();
            default:
                return ((AndroidComposeView) object).getLayoutDirection_2();
        }
    }

    @Override
    public final int getChildCount() {
        int i = this.kind;
        Object object = this.source;
        switch (i) {
            case 0:
                return ((androidx.compose.ui.node.f) object).T();
            default:
                return ((AndroidComposeView) object).getRoot().y();
        }
    }

    /**
     * Result for a non-zero kind is always the input value. For kind 0 the order is: the
     * alignment's own function, then the k shortcut, then an upward search that falls back to the
     * input value at the root.
     */
    @Override
    public float resolveAlignment(
            ContentEntry alignment,
            float value
    ) {
        switch (this.kind) {
            case 0:
                break;
            default:
                return value;
        }

        // A function attached to the alignment takes precedence over any cached lookup and
        // receives this scope with the input value.
        Function2 function1 = alignment.content;

        if (function1 != null) {
            return ((Number) function1.invoke(DelegatingDensityScope.this, value)).floatValue();
        }

        androidx.compose.ui.node.f target = (androidx.compose.ui.node.f) this.source;
        // When k is set on the target, the input value is returned without searching any node.
        if (target.k) {
            return value;
        }

        androidx.compose.ui.node.f current = target;

        // Walks from the target toward the root through I0 until some node has a cached value for
        // this alignment.
        while (true) {
            // Value cached for this alignment on the current node, NaN when there is none.
            float alignmentLineValue = Float.NaN;
            AlignmentValueCache cache = current.m;
            if (cache != null) {
                int index = ArrayUtils.indexOf((ContentEntry[]) cache.keys, alignment);
                if (index >= 0) {
                    alignmentLineValue = ((float[]) cache.values)[index];
                }
            }

            // A stored NaN is treated the same as no entry, so the search continues upward.
            if (!Float.isNaN(alignmentLineValue)) {
                // l0 is called with the target's u0 value and the alignment before the position is
                // mapped, and again at the root when nothing is found.
                current.l0(target.u0(), alignment);
                NodeCoordinates currentCoordinator = current.C0();
                NodeCoordinates targetCoordinator = target.C0();

                // Tag 0 puts the cached value on the vertical axis at half the node's width and
                // returns the mapped y. For a node 100 wide with cached value 20, the origin is
                // (50.0, 20.0).
                if (alignment.tag == 0) {
                    long size = currentCoordinator.packedSize();
                    float xFromSize = (int) (size >> 32) / 2.0F;

                    long origin =
                            (Float.floatToRawIntBits(xFromSize) & 0xffffffffL) << 32
                                    | (Float.floatToRawIntBits(alignmentLineValue) & 0xffffffffL);

                    long converted =
                            targetCoordinator.mapPositionFrom(currentCoordinator, origin);

                    return Float.intBitsToFloat((int) (converted & 0xffffffffL));
                } else {
                    // Other tags put the cached value on the horizontal axis at half the node's
                    // height and return the mapped x, read from the high 32 bits.
                    float yFromSize = (int) (currentCoordinator.packedSize() & 0xffffffffL) / 2f;

                    long origin =
                            (long) Float.floatToRawIntBits(alignmentLineValue) << 32
                                    | (Float.floatToRawIntBits(yFromSize) & 0xffffffffL);

                    long converted =
                            targetCoordinator.mapPositionFrom(currentCoordinator, origin);

                    return Float.intBitsToFloat((int) (converted >> 32));
                }
            }

            androidx.compose.ui.node.f parent = current.I0();
            // Reaching the root without any cached value returns the input value unchanged.
            if (parent == null) {
                current.l0(target.u0(), alignment);
                return value;
            }

            current = parent;
        }
    }
}
