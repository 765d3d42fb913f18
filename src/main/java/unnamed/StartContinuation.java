package unnamed;

/**
 * Stores the state of one suspended bh9.s0 call; on resume it saves the input, sets label's top
 * bit and calls s0 again with itself.
 */
public final class StartContinuation extends n32 {
    public Object value;
    public Object input;
    public int label;
    public final bh9 owner;

    public StartContinuation(bh9 owner, n32 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        this.label |= Integer.MIN_VALUE;
        return this.owner.s0(this);
    }
}
