/*
 * Continuation state for a suspending load on its owner. On resume it stores the result, sets the
 * sign bit of label, and re-enters owner.load, passing itself.
 */
package unnamed;

public final class FetchContinuation extends ContinuationBase {
    public PendingLoad L$0;
    public int label;
    public final FailureCallbackHolder owner;
    public Object result;

    public FetchContinuation(FailureCallbackHolder failureCallbackHolder, CompletionContinuation completionContinuation) {
        super(completionContinuation);
        this.owner = failureCallbackHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(0L, null, this);
    }
}
