package app.session2;

/**
 * Idle session status with one shared INSTANCE and no members of its own.
 */
public final class IdleState extends SessionStatus {
    public static final IdleState INSTANCE = new IdleState();
}
