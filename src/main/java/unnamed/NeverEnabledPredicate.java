/*
 * EnabledPredicate whose isEnabled check always reports false.
 */
package unnamed;

public final class NeverEnabledPredicate implements EnabledPredicate {
    @Override
    public final boolean isEnabled() {
        return false;
    }
}
