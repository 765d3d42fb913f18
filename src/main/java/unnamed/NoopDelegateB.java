/*
 * Provides one shared instance of a CancelRequest that adds no members.
 */
package unnamed;

public final class NoopDelegateB extends CancelRequest {

    public static final NoopDelegateB INSTANCE;

    static {
        INSTANCE = new NoopDelegateB();
    }
}
