/*
 * Holds one ProvidedInstance, created when INSTANCE is built; get returns it through the
 * ConstantSupplier's instance field.
 */
package unnamed;

/**
 * Supplies a single shared {@link ProvidedInstance}.
 */
public final class ProviderHolder2 implements Provider2 {

    public static final ProviderHolder2 INSTANCE = new ProviderHolder2();
    public final ConstantSupplier provider = new ConstantSupplier(new ProvidedInstance());

    @Override
    public final Object get() {
        return provider.instance;
    }
}
