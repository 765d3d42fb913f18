/*
 * A single shared SessionState instance whose toString is NotRunning.
 */
package app.session2;

public final class NotRunningState extends SessionState {
    public static final NotRunningState INSTANCE = new NotRunningState();
    public @Override String toString() { return "NotRunning"; }
}
