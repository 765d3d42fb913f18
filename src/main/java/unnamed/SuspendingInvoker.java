/*
 * Continuation for a suspending call. On resume it stores the result, sets the sign bit of label
 * and calls InvokerHelper.call again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendingInvoker extends ContinuationBase {
    public int label;
    public InvokerOwner owner;
    public Object result;

    public SuspendingInvoker(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // ORing Integer.MIN_VALUE changes only the sign bit: label 1 becomes -2147483647, and the
        // lower bits stay readable.
        label |= Integer.MIN_VALUE;
        return InvokerHelper.call(null, this);
    }
}
