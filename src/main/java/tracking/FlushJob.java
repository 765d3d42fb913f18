/*
 * Holds the suspended state of one flush coroutine step, with fields that keep values across
 * suspension and a label that records where to resume.
 */
package tracking;

import app.contextmenu.functions.OneArgFunction;

import com.google.android.gms.internal.play_billing.q0;

import coroutine.Continuation;
import continuation.BaseContinuation;
import logging.Logger2;

public final class FlushJob extends BaseContinuation {
    public Flusher flusher;
    /**
     * Value delivered by the latest resumption, stored before the function is re-entered.
     */
    public Object result;
    /**
     * Resume point in the suspending function; the sign bit set below is the resume flag.
     */
    public int label;
    public OneArgFunction dispatcher;
    public Logger2 logger;

    public FlushJob(Continuation continuation) {
        super(continuation);
    }

    // Flags the call as a resumption and re-enters the suspending function.
    @Override // continuation.BaseContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing with Integer.MIN_VALUE sets only the sign bit and leaves the lower bits, which
        // hold the resume point, unchanged.
        this.label |= Integer.MIN_VALUE;
        return q0.p(null, null, null, null, this);
    }
}
