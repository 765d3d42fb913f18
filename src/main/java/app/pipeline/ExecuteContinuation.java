/*
 * Holds resume state for Pipeline.execute, with view, payload, sender and flag as slots between
 * calls. On resume it records the result, sets the sign bit of label, and calls execute again with
 * itself.
 */
package app.pipeline;

import continuations.BaseContinuation;

public final class ExecuteContinuation extends BaseContinuation {
    public Object result;
    public int label;
    public Object view;
    public Object payload;
    public SettingsResult sender;
    public boolean flag;
    public final Pipeline owner;

    public ExecuteContinuation(Pipeline pipeline, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.owner = pipeline;
    }

    @Override // continuations.BaseContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, null, false, null, null, this);
    }
}
