/*
 * Holds resume state for a suspended call to EmittingCollector.emit; when resumed, it records the
 * result and calls emit again with itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class EmitContinuation2 extends ContinuationBase {
    public final EmittingCollector collector;
    public Object result;
    public int label;
    public Object value;
    public CoroutineScope2 stateHolder;
    public int index;

    public EmitContinuation2(EmittingCollector collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit of label is changed here; its lower bits keep their value.
        this.label |= 0x80000000;
        return this.collector.emit(null, this);
    }
}
