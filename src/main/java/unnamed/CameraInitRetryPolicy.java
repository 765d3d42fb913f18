/*
 * Retry policy for camera initialisation, built as a two-level chain. Kind 1 wraps a
 * TimeoutRetryPolicy with a DelayPolicy, both given millis. Kind 0 wraps a kind-1 policy and adds
 * one rule: an exhausted retry budget still counts as success when cameras were found. Both
 * getElapsed and resolveInitResult unwrap down to that same TimeoutRetryPolicy.
 */
package unnamed;

public final class CameraInitRetryPolicy implements RetryPolicy {
    public final int kind;
    public final RetryPolicy delegate;

    public CameraInitRetryPolicy(long millis, int kind) {
        this.kind = kind;
        // Any kind other than 1 builds an inner kind-1 policy, so the timeout policy sits one
        // level down for kind 1 and two levels down for kind 0.
        if (kind != 1) {
            this.delegate = new CameraInitRetryPolicy(millis, 1);
        } else {
            this.delegate = new TimeoutRetryPolicy(millis, new DelayPolicy(millis));
        }
    }

    @Override
    public final long getElapsed() {
        int kind = this.kind;
        RetryPolicy delegate = this.delegate;
        switch (kind) {
            case 0:
                return ((TimeoutRetryPolicy) ((CameraInitRetryPolicy) delegate).delegate).elapsedMillis;
            default:
                return ((TimeoutRetryPolicy) delegate).elapsedMillis;
        }
    }

    @Override
    public final RetryDecision resolveInitResult(RetryAttempt result) {
        int kind = this.kind;
        RetryPolicy delegate = this.delegate;
        switch (kind) {
            case 0:
                TimeoutRetryPolicy timeoutPolicy = (TimeoutRetryPolicy) ((CameraInitRetryPolicy) delegate).delegate;
                boolean shouldRetry = timeoutPolicy.resolveInitResult(result).shouldRetry;
                RetryDecision noRetry = RetryDecision.NO_RETRY;
                if (!shouldRetry) {
                    Throwable error = (Throwable) result.error;
                    // Finish without failure when some cameras were found after the retries ran out
                    if (error instanceof CameraCountException) {
                        Logger4.warn("CameraX", "The device might underreport the amount of the cameras. Finish the initialize task since we are already reaching the maximum number of retries.");
                        // A count of 0 still gives NO_RETRY, so finding no cameras ends in
                        // failure.
                        return ((CameraCountException) error).cameraCount > 0 ? RetryDecision.FINISH_WITHOUT_FAILURE : noRetry;
                    }
                    return noRetry;
                }
                return RetryDecision.RETRY;
            default:
                return ((TimeoutRetryPolicy) delegate).resolveInitResult(result);
        }
    }
}
