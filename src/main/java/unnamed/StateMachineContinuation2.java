/*
 * Continuation object for AsyncImageStateMapper.executeRequest, with a state field that can hold
 * an ImageState across a suspension. invokeSuspend stores the result, sets label's sign bit as a
 * resume marker, and re-enters executeRequest with this object.
 */
package unnamed;

public final class StateMachineContinuation2 extends ContinuationBase {
    public int label;
    public Object result;
    public ImageState state;
    public final AsyncImageStateMapper owner;

    public StateMachineContinuation2(AsyncImageStateMapper asyncImageStateMapper, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = asyncImageStateMapper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.executeRequest(null, null, this);
    }
}
