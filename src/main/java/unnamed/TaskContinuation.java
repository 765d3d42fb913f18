/*
 * Suspension state for TaskIndex.runActivityPhase. It keeps the label, the resumed result and
 * locals such as the current index and restored elements, and it resumes by calling
 * runActivityPhase again with itself.
 */
package unnamed;

public final class TaskContinuation extends ContinuationBase {
    public final TaskIndex owner;
    public Object result;
    public TaskIndex currentIndex;
    public int label;
    public StateCollector restoredElements;

    public TaskContinuation(TaskIndex taskSet, ContinuationBase callback) {
        super(callback);
        owner = taskSet;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the continuation as resumed
        this.label |= -2147483648;
        return this.owner.runActivityPhase(null, this);
    }
}
