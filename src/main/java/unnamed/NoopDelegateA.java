/*
 * Provides one shared instance of a DelegateBaseA that adds no members.
 */
package unnamed;

public final class NoopDelegateA extends DelegateBaseA {

    public static final NoopDelegateA INSTANCE;

    static {
        INSTANCE = new NoopDelegateA();
    }
}
