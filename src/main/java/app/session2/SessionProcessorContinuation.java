/*
 * Suspension state for SessionManager.startAndVerify. Resuming saves the result, sets the sign bit
 * of label, and calls startAndVerify again with null and this object.
 */
package app.session2;

import coroutine.BaseContinuation;

public final class SessionProcessorContinuation extends BaseContinuation {
    public SessionManager processor;
    public Object result;
    public int label;
    public final SessionManager owner;

    public SessionProcessorContinuation(SessionManager owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.startAndVerify(null, this);
    }
}
