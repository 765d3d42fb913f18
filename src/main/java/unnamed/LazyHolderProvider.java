/*
 * Provider2 that creates one ConsentConstants when constructed and returns that same object from
 * every get; INSTANCE shares it.
 */
package unnamed;

public final class LazyHolderProvider implements Provider2 {
    public static final LazyHolderProvider INSTANCE = new LazyHolderProvider();
    public final ConstantSupplier provider;

    public LazyHolderProvider() {
        ConsentConstants constants = new ConsentConstants();
        this.provider = new ConstantSupplier(constants);
    }

    @Override
    public final Object get() {
        return (ConsentConstants) this.provider.instance;
    }
}
