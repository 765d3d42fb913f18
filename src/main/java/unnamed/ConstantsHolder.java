package unnamed;

/**
 * Holds a shared default value.
 */
public abstract class ConstantsHolder {
    public static final int DEFAULT_VALUE;

    static {
        // The initializer also builds an IntBox that is not kept.
        DEFAULT_VALUE = 0;
        new IntBox(0);
    }
}
