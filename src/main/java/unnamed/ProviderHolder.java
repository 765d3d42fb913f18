/*
 * Wraps a single ValueProvider in an immutable field.
 */
package unnamed;

public final class ProviderHolder {
    public final ValueProvider provider;

    public ProviderHolder(ValueProvider valueProvider) {
        this.provider = valueProvider;
    }
}
