/*
 * Suspension state for FrameScheduler.runJob. Resuming stores the result, sets the sign bit of
 * label, and calls runJob again with null and this object.
 */
package app.session2;

import coroutine.BaseContinuation;

public final class RecordingContinuation extends BaseContinuation {
    public Object result;
    public int label;
    public final FrameScheduler owner;

    public RecordingContinuation(FrameScheduler owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.runJob(null, this);
    }
}
