package unnamed;

/**
 * Stores the state of one suspended ch7.C call; on resume it saves the result, sets label's top
 * bit and calls C again with itself.
 */
public final class ResumeContinuation extends n32 {
    public ib4 data;
    public Object result;
    public int label;
    public final ch7 owner;

    public ResumeContinuation(ch7 owner, n32 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.C(null, this);
    }
}
