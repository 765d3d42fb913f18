/*
 * Singleton SessionStatus with no members; the instance itself is its only content.
 */
package app.session2;

public final class StoppedState extends SessionStatus {
    public static final StoppedState INSTANCE = new StoppedState();
}
