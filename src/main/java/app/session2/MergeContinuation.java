/*
 * Holds state for resuming SessionUploadExecutor.verifyBackendSession. invokeSuspend saves the
 * resumed value in result, sets label's sign bit, and calls that method again with three nulls and
 * this object, so the resumed call must read its state from these fields.
 */
package app.session2;

public final class MergeContinuation extends Lf.c_2 {
    public FileUploadCoordinator track;
    public String name;
    public Object result;
    public int label;
    public final SessionUploadExecutor receiver;

    public MergeContinuation(SessionUploadExecutor sessionUploadExecutor, Lf.c_2 continuation) {
        super(continuation);
        this.receiver = sessionUploadExecutor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.verifyBackendSession(null, null, null, this);
    }
}
