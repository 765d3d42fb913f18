/*
 * Visual style values for a component. Implementers must supply the two colors and the elevation.
 * The stroke width (2), the 48 by 48 minimum size, the unlimited maximum height and the 16 padding
 * have defaults.
 */
package unnamed;

public interface StyleSpec {
    public long getPrimaryColor();

    public long getSecondaryColor();

    default public float getStrokeWidth() {
        return 2F;
    }

    public float getElevation();

    default public long getMinSize() {
        // The two dimensions are packed into one long by SizeUtils.size.
        return SizeUtils.size(48F, 48F);
    }

    /**
     * Float.MAX_VALUE places no upper bound on height.
     */
    default public float getMaxHeight() { return Float.MAX_VALUE; }

    default public float getPadding() {
        return 16F;
    }
}
