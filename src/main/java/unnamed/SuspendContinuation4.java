/*
 * Continuation frame for a suspending call on a TaggedHolder. Resuming stores the result, sets the
 * sign bit of label, and re-enters TaggedHolder.reverifySession with this frame so the call can
 * resume from its saved state.
 */
package unnamed;

public final class SuspendContinuation4 extends ContinuationBase {
    public int label;
    public TaggedHolder flow;
    public CollectorState collectorState;
    public Object result;
    public final TaggedHolder receiver;

    public SuspendContinuation4(TaggedHolder taggedHolder, ContinuationBase continuationBase) {
        super(continuationBase);
        this.receiver = taggedHolder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return TaggedHolder.reverifySession(this.receiver, null, null, this);
    }
}
