/*
 * Holds state for resuming UxCamHelper.handleSessionEvent. invokeSuspend saves the resumed value
 * in result, sets label's sign bit, and calls handleSessionEvent again with null and this object,
 * so the resumed call must read its state from these fields.
 */
package app.session2;

import app.bridge.dispatch.UxCamHelper;

public final class ExportTaskContinuation extends Lf.c_2 {
    public UxCamHelper owner;
    public SessionEvent service;
    public Object result;
    public int label;
    public final UxCamHelper receiver;

    public ExportTaskContinuation(UxCamHelper uxCamHelper, Lf.c_2 continuation) {
        super(continuation);
        this.receiver = uxCamHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.handleSessionEvent(null, this);
    }
}
