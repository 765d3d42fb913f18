/*
 * SessionTrigger subclass with no state of its own, shared through one eagerly created static
 * instance.
 */
package app.session2;

public final class EmptyTrack extends SessionTrigger {
    public static final EmptyTrack instance = new EmptyTrack();
}
