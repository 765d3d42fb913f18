/*
 * Holds a shared padding of 12 on the first and third edges and 0 on the others.
 */
package unnamed;

public abstract class ContentDefaults {

    public static final EdgePadding contentPadding;

    static {
        float f = DefaultSpacing.spacing;
        contentPadding = new EdgePadding(12.0F, 0.0F, 12.0F, 0.0F);
    }
}
