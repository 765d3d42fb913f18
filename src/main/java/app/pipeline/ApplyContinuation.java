/*
 * Holds resume state for Pipeline.apply, with dest and frame as slots for a Pipeline and a
 * FrameTiming. On resume it records the result, sets the sign bit of label, and calls apply again
 * with itself.
 */
package app.pipeline;

import continuations.BaseContinuation;

public final class ApplyContinuation extends BaseContinuation {
    public Object result;
    public int label;
    public Pipeline dest;
    public FrameTiming frame;
    public final Pipeline owner;

    public ApplyContinuation(Pipeline pipeline, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.owner = pipeline;
    }

    @Override // continuations.BaseContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.apply(null, this);
    }
}
