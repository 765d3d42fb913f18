/*
 * Resumes a suspended SessionController.handleInternalError call. invokeSuspend stores the resumed
 * value in result, sets bit 31 of stateBits, and calls handleInternalError again with source, null
 * and this object, returning its result.
 */
package app.session2;

import app.coroutines.BaseContinuation;

public final class FunctionContinuation extends BaseContinuation {
    public SessionController pending;
    public Exception failure;
    public Object result;
    public int stateBits;
    public final SessionController source;

    public FunctionContinuation(SessionController source, BaseContinuation completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object arg0) {
        this.result = arg0;
        this.stateBits = (this.stateBits) | Integer.MIN_VALUE;
        return SessionController.handleInternalError(source, null, this);
    }
}
