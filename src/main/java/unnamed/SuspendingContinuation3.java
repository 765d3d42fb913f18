/*
 * Continuation for UploadCall.execute. Its fields keep that call's saved values and stage across
 * suspension, and invokeSuspend resumes the call with itself.
 */
package unnamed;

public final class SuspendingContinuation3 extends ContinuationBase {
    public Object firstSaved;
    public Object secondSaved;
    public String key;
    public final UploadCall owner;
    public MutexQueue source;
    public SessionUploader target;
    public AcceptancePolicy stage;
    public Object result;
    public int label;

    public SuspendingContinuation3(UploadCall uploadCall, ContinuationBase continuation) {
        super(continuation);
        this.owner = uploadCall;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label marks this entry into execute as a resumption rather than a
        // fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, null, null, this);
    }
}
