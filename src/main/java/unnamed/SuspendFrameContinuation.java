/*
 * Resume frame for FrameSource.awaitFrame. It keeps the result and label plus a saved state and
 * owner, and on resume re-enters awaitFrame with the sign bit of label set.
 */
package unnamed;

public final class SuspendFrameContinuation extends ContinuationBase {
    public final FrameSource owner;

    public Object result;

    public int label;

    public FrameState savedState;
    public FrameSource savedOwner;

    public SuspendFrameContinuation(FrameSource source, ContinuationBase continuation) {
        super(continuation);
        this.owner = source;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitFrame(null, this);
    }
}
