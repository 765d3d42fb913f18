/*
 * Singleton state marker; its shared INSTANCE prints as "AlreadyStarting".
 */
package app.session2;

public final class AlreadyStartingState extends AbstractRecord {
    public static final AlreadyStartingState INSTANCE = new AlreadyStartingState();

    @Override
    public final String toString() {
        return "AlreadyStarting";
    }
}
