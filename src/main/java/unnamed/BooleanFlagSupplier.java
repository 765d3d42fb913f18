/*
 * Shared stateless supplier whose get returns the current value of the static FlagValues.flag as a
 * boxed Boolean.
 */
package unnamed;

public final class BooleanFlagSupplier implements FlagSupplier, ValueSupplier {
    public static final BooleanFlagSupplier INSTANCE = new BooleanFlagSupplier();

    @Override
    public Object get() {
        FlagValues values = (FlagValues) FlagRegistry.instance.holder.value;
        boolean booleanValue = (Boolean) FlagValues.flag.get();
        return new Boolean(booleanValue);
    }
}
