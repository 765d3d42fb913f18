/*
 * Abstract BaseTaskState base whose only constructor passes null to the parent.
 */
package app.session2;

public abstract class BaseState extends BaseTaskState {
    protected BaseState() {
        super(null);
    }
}
