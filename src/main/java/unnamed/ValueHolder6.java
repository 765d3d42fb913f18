/*
 * Abstract base that stores one reference, set at construction and never reassigned.
 */
package unnamed;

public abstract class ValueHolder6 {
    public final Object value;

    public ValueHolder6(Object mValue) {
        this.value = mValue;
    }
}
