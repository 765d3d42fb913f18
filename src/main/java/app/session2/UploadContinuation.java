/*
 * Holds state for resuming SessionUploadExecutor.runSessionUpload. invokeSuspend saves the resumed
 * value, sets label's sign bit and calls that method again with null and this object.
 */
package app.session2;

public final class UploadContinuation extends Lf.c_2 {
    public String name;
    public Object result;
    public int label;
    public final SessionUploadExecutor receiver;

    public UploadContinuation(SessionUploadExecutor sessionUploadExecutor, Lf.c_2 continuation) {
        super(continuation);
        this.receiver = sessionUploadExecutor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.runSessionUpload(null, this);
    }
}
