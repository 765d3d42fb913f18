/*
 * Singleton state marker; its shared INSTANCE prints as "AlreadyQueued".
 */
package app.session2;

public final class AlreadyQueuedState extends AbstractRecord {
    public static final AlreadyQueuedState INSTANCE = new AlreadyQueuedState();

    @Override
    public final String toString() {
        return "AlreadyQueued";
    }
}
