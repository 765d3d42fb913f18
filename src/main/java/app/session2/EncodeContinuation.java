/*
 * Resumes a suspended EventDispatcher.onForeground call. invokeSuspend stores the resumed value in
 * result and sets bit 31 of stateBits without touching the lower bits. It then calls onForeground
 * again with null and this object, and returns what that returns.
 */
package app.session2;

import app.coroutines.BaseContinuation;
import app.bridge.dispatch.EventDispatcher;

public final class EncodeContinuation extends BaseContinuation {
    public Object result;
    public int stateBits;
    public SessionController context;
    public RollbackRecord pending;
    public SessionState state;
    public EventDispatcher coroutine;
    public final EventDispatcher function;

    public EncodeContinuation(EventDispatcher function, BaseContinuation completion) {
        super(completion);
        this.function = function;
    }

    @Override
    public final Object invokeSuspend(Object arg0) {
        this.result = arg0;
        this.stateBits = (this.stateBits) | Integer.MIN_VALUE;
        return function.onForeground(null, this);
    }
}
