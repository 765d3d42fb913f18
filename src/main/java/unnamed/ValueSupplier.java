/*
 * Holds one non-null value returned by get; the getClass call in the constructor throws
 * NullPointerException for null.
 */
package unnamed;

public final class ValueSupplier extends EventForwarder {
    public final Object value;

    public ValueSupplier(Object obj) {
        super();
        obj.getClass();
        this.value = obj;
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
