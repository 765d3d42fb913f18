/*
 * A Supplier whose get returns this wrapper itself, not the MultiplexedCallback it holds.
 */
package unnamed;

public final class ThisSupplier implements Supplier {

    public final MultiplexedCallback delegate;

    public ThisSupplier(MultiplexedCallback delegate) {
        this.delegate = delegate;
    }


    @Override
    public final Object get() {
        return this;
    }
}
