/*
 * Suspension state for SessionManager.startSession2. It holds a session manager, a trigger, a
 * mutex holder and three strings alongside the result and the label.
 */
package app.session2;

import coroutine.BaseContinuation;

import sync.MutexHolder;

public final class ProcessorContinuation extends BaseContinuation {
    public SessionManager processor;
    public SessionTrigger session;
    public MutexHolder syncMode;
    public String sessionId;
    public String path;
    public String reason;
    public Object result;
    public int label;
    public final SessionManager owner;

    public ProcessorContinuation(SessionManager owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Saves the resumed value, sets the sign bit of label, and re-enters startSession2 with
        // null and this object.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.startSession2(null, this);
    }
}
