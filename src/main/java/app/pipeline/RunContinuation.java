/*
 * Holds resume state for Pipeline.run. On resume it stores the result, sets the sign bit of label,
 * and calls run again with itself as the continuation.
 */
package app.pipeline;

import continuations.BaseContinuation;

public final class RunContinuation extends BaseContinuation {
    public Object result;
    public int label;
    public final Pipeline owner;

    public RunContinuation(Pipeline pipeline, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.owner = pipeline;
    }

    @Override // continuations.BaseContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(null, this);
    }
}
