/*
 * Continuation frame for a suspending MappingEmitter.emit call. On resumption it stores the
 * delivered result and re-enters emit with itself, and setting the sign bit of label marks that
 * call as a resumption.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class EmitContinuation6 extends ContinuationBase {
    public Object result;
    public int label;
    public final MappingEmitter flow;

    public EmitContinuation6(MappingEmitter mappingEmitter, Continuation continuation) {
        super(continuation);
        this.flow = mappingEmitter;
    }

    @Override // unnamed.ContinuationBase
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
