/*
 * Caches one value from a ValueSource. When value holds the UNINITIALIZED sentinel, get calls the
 * supplier, stores its result and drops the supplier reference. Any other stored value, including
 * null, is returned directly.
 */
package unnamed;

public final class LazySupplier implements ValueProvider {
    public static final Object UNINITIALIZED = new Object();
    public volatile ValueSource supplier;
    public volatile Object value;

    @Override
    public final Object get() {
        Object val = this.value;
        if (val == UNINITIALIZED) {
            ValueSource sup = this.supplier;
            if (sup != null) {
                Object newVal = sup.get();
                this.value = newVal;
                this.supplier = null;
                return newVal;
            }
            // Sentinel present but no supplier left: value is read again and returned as it now
            // stands.
            return this.value;
        }
        return val;
    }
}
