/*
 * Holds resume state for a suspending report call on AnalyticsReporter. On resume it stores the
 * incoming result, sets the sign bit of label, and re-enters AnalyticsReporter.report with itself
 * as the continuation.
 */
package app.analytics;

import coroutines.Continuation;

import continuations.BaseContinuation;

public final class SuspendInvokeContinuation extends BaseContinuation {
    public Object result;
    public int label;
    public final AnalyticsReporter owner;

    public SuspendInvokeContinuation(AnalyticsReporter reporter, Continuation continuation) {
        super(continuation);
        this.owner = reporter;
    }

    @Override // continuations.BaseContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AnalyticsReporter.report(this.owner, null, this);
    }
}
