/*
 * Singleton provider whose get returns the CacheImpl that this instance's ConstantSupplier was
 * created with, cast back from the supplier's field.
 */
package unnamed;

public final class DefaultCacheProvider implements Provider2 {
    public static final DefaultCacheProvider INSTANCE = new DefaultCacheProvider();
    public final ConstantSupplier supplier = new ConstantSupplier(new CacheImpl());

    @Override // unnamed.Provider2
    public final CacheImpl get() {
        return (CacheImpl) this.supplier.instance;
    }
}
