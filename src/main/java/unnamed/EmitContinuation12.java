package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Continuation used while {@link FlowCollector#emit} is suspended.
 */
public final class EmitContinuation12 extends ContinuationImpl {

    /**
     * result holds the value passed when resuming, and label holds the suspension state for emit.
     */
    public Object result;
    public int label;
    public final FlowCollector flow;

    public EmitContinuation12(FlowCollector flow, Continuation continuation) {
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
