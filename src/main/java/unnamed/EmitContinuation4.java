/*
 * Resume point for a suspended Flow2.emit call: it stores the resumed value, sets label's sign bit
 * to mark a resumption, then calls emit again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class EmitContinuation4 extends Continuation2 {
    public final Flow2 flow;
    public Object result;
    public int label;

    public EmitContinuation4(Flow2 flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return flow.emit(null, this);
    }
}
