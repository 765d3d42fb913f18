/*
 * Shared StartStatus singleton whose text form is "Queued".
 */
package app.session2;

public final class QueuedState extends StartStatus {

    public static final QueuedState QUEUED = new QueuedState();

    @Override
    public final String toString() {
        return "Queued";
    }
}
