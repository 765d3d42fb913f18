/*
 * Presents a delegate function as a long source that returns the value of the ParsedColor the
 * delegate yields, and compares instances by their delegate.
 */
package unnamed;

public final class LongSupplierDelegate implements LongSource, DelegatingFunction {

    public final ValueFunction delegate;

    public LongSupplierDelegate(ValueFunction delegate) {
        this.delegate = delegate;
    }

    @Override
    public final long getAsLong() {
        // Throws ClassCastException if the delegate returns anything other than a ParsedColor.
        return ((ParsedColor) this.delegate.get()).value;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal to any LongSource that is also a DelegatingFunction with an equal delegate, which
        // matches hashCode.
        if ((obj instanceof LongSource) && (obj instanceof DelegatingFunction)) {
            return this.delegate.equals(((DelegatingFunction) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final BaseFunction getFunctionDelegate() {
        return this.delegate;
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }
}
