/*
 * Resumes a suspended call: invokeSuspend stores the resume value in result, sets the top bit of
 * label and calls outer.execute again, passing null and this object.
 */
package unnamed;

public final class ResumableCall extends ContinuationBase {
    public int label;
    public Object result;
    public Event2 event;
    public final ResumableOwner outer;

    public ResumableCall(ResumableOwner functionReference, ContinuationBase continuation) {
        super(continuation);
        this.outer = functionReference;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.execute(null, this);
    }
}
