/*
 * Keeps SourceFlow.collect's state across suspensions: the resume label, the incoming result and
 * locals such as the pending error, count, index and value. invokeSuspend re-enters collect with
 * this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class CollectContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public CollectState state;
    public Throwable error;
    public int pendingCount;
    public int pendingIndex;
    public long pendingValue;
    public final SourceFlow source;

    public CollectContinuation(SourceFlow sourceFlow, Continuation continuation) {
        super(continuation);
        this.source = sourceFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resume, so collect reuses this object instead of starting
        // over.
        this.label |= Integer.MIN_VALUE;
        return this.source.collect(null, this);
    }
}
