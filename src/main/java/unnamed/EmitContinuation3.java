/*
 * Resume state for a suspended FlowEmitter.emit call: on resume it stores the result, sets the
 * sign bit of label so emit treats the call as resumed, and calls emit again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class EmitContinuation3 extends ContinuationBase
{
    public final FlowEmitter flow;
    public int label;
    public Object result;
    
    public EmitContinuation3(final FlowEmitter flow, final Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
