/*
 * Singleton state object that prints as Idle.
 */
package app.session2;

public final class IdleState2 extends SessionState2 {
    public static final IdleState2 INSTANCE = new IdleState2();

    @Override
    public final String toString() {
        return "Idle";
    }
}
