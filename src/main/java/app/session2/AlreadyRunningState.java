/*
 * A single shared StartStatus value, reached through INSTANCE, whose string form is
 * "AlreadyRunning".
 */
package app.session2;

public final class AlreadyRunningState extends StartStatus {
    public static final AlreadyRunningState INSTANCE = new AlreadyRunningState();

    @Override
    public final String toString() {
        return "AlreadyRunning";
    }
}
