/*
 * Continuation state for a suspending call on a SuspendOwner. Each resume stores the result, marks
 * label and hands itself back to the owner's continueWith.
 */
package unnamed;

public final class SuspendCallContinuation extends ContinuationBase {
    public boolean resumed;
    public SuspendState state;
    public Object result;
    public int label;
    public final SuspendOwner owner;

    public SuspendCallContinuation(SuspendOwner owner, ContinuationBase continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label before calling back into the owner, which receives this
        // continuation with the stored result.
        this.label |= 0x80000000;
        return this.owner.continueWith(null, this);
    }
}
