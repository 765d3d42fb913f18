/*
 * Carries the state of one suspended sync coroutine between resumptions, with a label that marks
 * the resume point and fields that keep values across suspension.
 */
package tracking;

import app.session2.ChannelHandler;

import coroutine.Continuation;
import continuation.BaseContinuation;
import logging.Logger2;

public final class SyncJob extends BaseContinuation {
    public ChannelHandler flushResult;
    public Object result;
    public int label;
    public Logger2 logger;

    public SyncJob(Continuation continuation) {
        super(continuation);
    }

    // Flags the call as a resumption and re-enters the suspending function.
    @Override // continuation.BaseContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is set as the resume flag, so the lower bits that hold the resume
        // point stay intact.
        this.label |= Integer.MIN_VALUE;
        return SyncTasks.sync(null, null, null, this);
    }
}
