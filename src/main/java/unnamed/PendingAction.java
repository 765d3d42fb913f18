/*
 * Base type for a deferred action run through its single execute method.
 */
package unnamed;

public abstract class PendingAction {
    public abstract void execute();
}
