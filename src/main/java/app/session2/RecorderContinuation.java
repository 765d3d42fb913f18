/*
 * Holds state for resuming SessionPipeline.reverifySession. invokeSuspend saves the resumed value
 * in result, sets label's sign bit, and calls that static method again with the receiver, two
 * nulls and this object.
 */
package app.session2;

import app.session.SessionPipeline;

public final class RecorderContinuation extends Lf.c_2 {
    public UploadSession session;
    public Object result;
    public int label;
    public final SessionPipeline receiver;

    public RecorderContinuation(SessionPipeline sessionPipeline, Lf.c_2 continuation) {
        super(continuation);
        this.receiver = sessionPipeline;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SessionPipeline.reverifySession(this.receiver, null, null, this);
    }
}
