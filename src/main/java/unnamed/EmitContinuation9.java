/*
 * Holds FlowCollector.emit's resume label and result; invokeSuspend re-enters emit with a null
 * value and this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.flow.FlowCollector;

public final class EmitContinuation9 extends ContinuationImpl {
    public Object result;
    public final FlowCollector flow;
    public int label;

    public EmitContinuation9(FlowCollector flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so emit reuses this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
