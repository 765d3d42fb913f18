/*
 * Continuation object for BatchWriter.write. invokeSuspend stores the resumed result, sets the
 * sign bit of label as a resume marker, and calls write again with this object so write can see
 * both values.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ResumeContinuation4 extends ContinuationBase {

    public int label;
    public Object result;
    public final BatchWriter owner;

    public ResumeContinuation4(BatchWriter batchWriter, Continuation continuation) {
        super(continuation);
        this.owner = batchWriter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.write(null, this);
    }
}
