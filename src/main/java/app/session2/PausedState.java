/*
 * Singleton SessionStatus with no members; the instance itself is its only content.
 */
package app.session2;

public final class PausedState extends SessionStatus {
    public static final PausedState INSTANCE = new PausedState();
}
