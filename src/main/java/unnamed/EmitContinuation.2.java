package unnamed;

import kotlin.coroutines.Continuation;

public final class EmitContinuation extends ContinuationBase {
    public final EmitTarget flow;
    public int label;
    public Object result;

    public EmitContinuation(EmitTarget target, Continuation continuation) {
        super(continuation);
        this.flow = target;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label tells emit that this continuation is resuming, not starting a
        // fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
