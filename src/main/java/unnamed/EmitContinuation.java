/*
 * Two continuation objects that, on resumption, store the resume value and call their owner's emit
 * again with a null value and themselves. OR-ing Integer.MIN_VALUE sets only the sign bit of label
 * and keeps its lower bits, so label 2 becomes 0x80000002.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class EmitContinuation extends MessageFormatter {
    public Object result;
    public int label;
    public final Flow2 owner;

    public EmitContinuation(Flow2 owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}

final class EmitContinuation5 extends ContinuationBase {
    public final EmitTarget flow;
    public int label;
    public Object result;

    public EmitContinuation5(EmitTarget target, Continuation continuation) {
        super(continuation);
        this.flow = target;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
