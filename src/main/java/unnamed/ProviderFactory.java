/*
 * Supplies values on demand for a scope holder. Modes 0, 1 and 2 treat the source as a Class and
 * look it up in the scope through ProviderLookup. Any other mode treats the source as an
 * ActiveCounter and wraps its value, cast to ProviderKey, in a new ScopedProvider on each call.
 */
package unnamed;

public final class ProviderFactory implements Provider2 {
    public final int mode;
    public final Object source;
    public final ScopeHolder scope;

    /**
     * For modes other than 0 to 2, the source must be an ActiveCounter, or the cast in get throws
     * ClassCastException.
     */
    public ProviderFactory(Object source, PushTokenHolder holder, int mode) {
        this.mode = mode;
        this.source = source;
        this.scope = holder;
    }

    @Override
    public final Object get() {
        int mode = this.mode;
        ScopeHolder scope = this.scope;
        Object proxy = this.source;
        switch (mode) {
            case 0:
                Class proxy88 = (Class) proxy;
                return ProviderLookup.lookup(proxy88, scope);
            case 1:
                Class proxy89 = (Class) proxy;
                return ProviderLookup.lookup(proxy89, scope);
            case 2:
                Class proxy90 = (Class) proxy;
                return ProviderLookup.lookup(proxy90, scope);
            default:
                ActiveCounter counter = (ActiveCounter) proxy;
                return new ScopedProvider(scope, (ProviderKey) counter.value);
        }
    }
}
