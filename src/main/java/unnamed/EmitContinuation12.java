package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Continuation used while {@link Flow2#emit} is suspended.
 */
public final class EmitContinuation12 extends ContinuationBase {

    /**
     * result holds the value passed when resuming, and label holds the suspension state for emit.
     */
    public Object result;
    public int label;
    public final Flow2 flow;

    public EmitContinuation12(Flow2 flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit to mark the continuation as resumed.
        this.label |= 0x80000000;
        return this.flow.emit(null, this);
    }
}
