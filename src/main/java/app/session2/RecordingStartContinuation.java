/*
 * Suspension state for FrameScheduler.captureAndEncodeFrame2, keeping a scheduler and a
 * ScheduledFrame besides the result and the label.
 */
package app.session2;

import coroutine.BaseContinuation;

public final class RecordingStartContinuation extends BaseContinuation {
    public FrameScheduler controller;
    public ScheduledFrame state;
    public Object result;
    public int label;
    public final FrameScheduler owner;

    public RecordingStartContinuation(FrameScheduler owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Resumes by setting the sign bit of label and re-entering the static
        // captureAndEncodeFrame2 with the owner and this object.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return FrameScheduler.captureAndEncodeFrame2(this.owner, this);
    }
}
