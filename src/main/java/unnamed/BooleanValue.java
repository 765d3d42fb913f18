/*
 * Wraps one boolean as a ValueHolder, fixed at construction.
 */
package unnamed;

public final class BooleanValue extends ValueHolder {
    public final boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }
}
