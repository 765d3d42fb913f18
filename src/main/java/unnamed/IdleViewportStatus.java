/*
 * Singleton marker for the idle viewport state, printed as "ViewportStatus#Idle".
 */
package unnamed;

public final class IdleViewportStatus extends ViewportStatusBase {
    public static final IdleViewportStatus INSTANCE = new IdleViewportStatus();

    @Override
    public final String toString() {
        return "ViewportStatus#Idle";
    }
}
