/*
 * Holds the saved locals and suspension label for one suspended execute call on a SuspendingQuery;
 * on resumption it records the received value and hands itself back to that same producer's
 * execute.
 */
package unnamed;

import java.util.List;

public final class ContinuationState extends ContinuationBase {

    public SuspendingQuery owner;
    /** Label for the current suspension point. */
    public int labelBits;
    /** The value received from the most recent resumption. */
    public Object lastResult;

    public final SuspendingQuery producer;
    public PendingBatch iterator;
    public List items;
    public AutoCloseable resource;
    public long resultLong;
    public int resultInt;

    public ContinuationState(SuspendingQuery eventProducer, ContinuationBase continuation) {
        super(continuation);
        this.producer = eventProducer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.lastResult = result;
        // Sets only the top bit and leaves the lower label bits unchanged.
        this.labelBits |= Integer.MIN_VALUE;
        return this.producer.execute(null, 0L, 0, null, (ContinuationState) this);
    }
}
