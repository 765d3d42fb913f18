/*
 * Continuation that resumes a suspended emit on the held Flow2 collector. It stores the resumed
 * result, then calls emit again with itself, so emit can pick up its saved state.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class EmitContinuation8 extends ContinuationBase {
    public Object result;
    public int label;

    public final Flow2 collector;

    public EmitContinuation8(Flow2 collector, Continuation<? super EmitContinuation8> completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flags the continuation as resumed
        label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
