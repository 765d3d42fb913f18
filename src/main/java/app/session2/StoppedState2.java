/*
 * Stateless SessionState2 shared through INSTANCE, whose toString yields "Stopped".
 */
package app.session2;

public final class StoppedState2 extends SessionState2 {
    public static final StoppedState2 INSTANCE = new StoppedState2();

    @Override
    public final String toString() {
        return "Stopped";
    }
}
