/*
 * Abstract base whose only constructor always passes null up to BaseTaskState.
 */
package app.session2;

public abstract class AbstractNullBase extends BaseTaskState {
    protected AbstractNullBase() {
        super(null);
    }
}
