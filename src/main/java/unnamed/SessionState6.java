/*
 * Session lifecycle states, declared in order from IDLE through RELEASED.
 */
package unnamed;

public enum SessionState6 {
    IDLE,
    CONFIGURED,
    STARTED,
    STOPPED,
    RELEASED
}
