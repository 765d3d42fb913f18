/*
 * Suspension state for PlatformBridge.runWithRetry. The label, request and session survive across
 * suspensions, and invokeSuspend stores the resumed result before re-entering runWithRetry with
 * this continuation.
 */
package unnamed;

public final class RetryContinuation extends ContinuationBase {
    public final PlatformBridge owner;
    public int label;
    public RequestPayload request;
    public Object result;
    public SessionState session;

    public RetryContinuation(PlatformBridge instantClient, ContinuationBase stringCache) {
        super(stringCache);
        owner = instantClient;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the continuation as resumed
        this.label |= -2147483648;
        return this.owner.runWithRetry(null, this);
    }
}
