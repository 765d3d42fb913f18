/*
 * Continuation that stores the resumed value, flags resultState and re-enters AnimateRunner.run
 * with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendResultWrapper extends ContinuationBase {
    public Throwable failure;
    public Object result;
    public int resultState;

    public SuspendResultWrapper(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit and leaves the lower bits of resultState unchanged.
        this.resultState |= Integer.MIN_VALUE;
        return AnimateRunner.run(null, null, null, this);
    }
}
