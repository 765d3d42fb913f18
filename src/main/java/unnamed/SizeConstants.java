/*
 * Holds a single shared float constant, 56.0, used as a default size.
 */
package unnamed;

public abstract class SizeConstants {
    public static final float defaultSize = 56.0F;
}
