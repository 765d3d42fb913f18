/*
 * Predicate that returns true when a NavEntry's descriptor key is absent from the handler's
 * registeredKeys. Both kinds run the same test, and a non-NavEntry argument throws
 * ClassCastException.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class MissingKeyFilter implements Function1 {
    public final int kind;
    public final NavHandler registry;

    public MissingKeyFilter(NavHandler navHandler, int kind) {
        this.kind = kind;
        this.registry = navHandler;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(!this.registry.registeredKeys.containsKey(((NavEntry) obj).descriptor.key));
            default:
                return Boolean.valueOf(!this.registry.registeredKeys.containsKey(((NavEntry) obj).descriptor.key));
        }
    }
}
