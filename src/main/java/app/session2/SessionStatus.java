/*
 * Empty abstract base of the PausedState and StoppedState singletons.
 */
package app.session2;

public abstract class SessionStatus {
}
