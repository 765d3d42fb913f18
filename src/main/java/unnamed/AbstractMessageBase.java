/*
 * Abstract base joining AbstractMessageRoot and BinderInterface that exposes a constant
 * DEFAULT_VALUE of zero.
 */
package unnamed;

public abstract class AbstractMessageBase extends AbstractMessageRoot implements BinderInterface {
    public static final int DEFAULT_VALUE;

    static {
        int initialValue = 0;
        DEFAULT_VALUE = initialValue;
    }
}
