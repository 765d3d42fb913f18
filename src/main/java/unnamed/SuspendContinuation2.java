/*
 * Holds the resume state of a suspended call to SuspendingTasks.execute.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation2 extends ContinuationBase {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps its lower bits, then passes this continuation back
        // in.
        this.label |= 0x80000000;
        return SuspendingTasks.execute(null, this);
    }

    public SuspendContinuation2(Continuation continuation) {
        super(continuation);
    }
}
