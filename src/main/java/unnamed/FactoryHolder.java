/*
 * Pairs a per-instance channel provider with one class-wide lazy factory built at class
 * initialization from IndexedSupplier(16).
 */
package unnamed;

public final class FactoryHolder {
    public static final LazyValue factory;
    public final ChannelProvider provider;

    static {
        IndexedSupplier supplier = new IndexedSupplier(16);
        factory = new LazyValue(supplier);
    }

    public FactoryHolder(ChannelProvider channelProvider) {
        // getClass() makes a null provider fail here with NullPointerException.
        channelProvider.getClass();
        this.provider = channelProvider;
    }
}
