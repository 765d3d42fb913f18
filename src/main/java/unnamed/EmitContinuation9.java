package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Holds emit's state across suspension for flow.
 */
public final class EmitContinuation9 extends ContinuationBase {
    public Object result;
    public final Flow2 flow;
    public int label;

    public EmitContinuation9(Flow2 flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so emit continues from label.
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
