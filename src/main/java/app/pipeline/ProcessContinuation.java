/*
 * Holds resume state for Pipeline.process, with step, data and stage as slots between calls. On
 * resume it stores the result, sets the sign bit of label, and calls process again with itself.
 */
package app.pipeline;

import continuations.BaseContinuation;

public final class ProcessContinuation extends BaseContinuation {
    public Object result;
    public int label;
    public Pipeline step;
    public Object data;
    public Object stage;
    public final Pipeline owner;

    public ProcessContinuation(Pipeline pipeline, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.owner = pipeline;
    }

    @Override // continuations.BaseContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(null, null, this);
    }
}
