/*
 * Continuation that, on resumption, stores the resume value, sets the sign bit of label while
 * keeping its lower bits, and re-enters block.run with null, 0 and itself.
 */
package unnamed;

public final class ReceiverContinuation extends MessageFormatter {
    public SuspendBlock L$0;
    public PendingRequest L$1;
    public RequestPayload L$2;
    public DataHandle L$3;
    public OperationContext L$4;
    public Object result;
    public int label;
    public final SuspendBlock block;

    public ReceiverContinuation(SuspendBlock block, MessageFormatter completion) {
        super(completion);
        this.block = block;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.block.run(null, 0, this);
    }
}
