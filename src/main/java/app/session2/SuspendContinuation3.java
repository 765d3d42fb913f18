/*
 * Holds resume state for a suspended verificationCompleted call on a SessionLifecycle, and
 * re-enters that call with itself when resumed.
 */
package app.session2;

import coroutines.BaseContinuation;
import app.session2.SessionContext;

public final class SuspendContinuation3 extends BaseContinuation {
    public SessionLifecycle owner;
    public PendingSignal dispatcherHint;
    public SessionContext callerContext;
    public Object result;
    public int labelBits;
    public final SessionLifecycle lifecycle;

    public SuspendContinuation3(SessionLifecycle outer, BaseContinuation completion) {
        super(completion);
        this.lifecycle = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The result is stored and the top bit of labelBits is set before verificationCompleted is
        // re-entered with null and this continuation.
        this.labelBits |= Integer.MIN_VALUE;
        return this.lifecycle.verificationCompleted(null, this);
    }
}
