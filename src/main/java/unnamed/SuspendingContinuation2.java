/*
 * Resumption state for OverlayCapturer.measureViewSize: invokeSuspend stores the resumed value,
 * sets label's top bit and calls measureViewSize again, passing null for the first two arguments
 * and this object last.
 */
package unnamed;

public final class SuspendingContinuation2 extends Continuation2 {
    public Object result;
    public int label;
    public AttemptCounter firstSlot;
    public AttemptCounter secondSlot;
    public AttemptCounter thirdSlot;
    public AttemptCounter fourthSlot;
    public final OverlayCapturer owner;

    public SuspendingContinuation2(OverlayCapturer owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        result = o;
        label |= Integer.MIN_VALUE;
        return owner.measureViewSize(null, null, this);
    }
}
