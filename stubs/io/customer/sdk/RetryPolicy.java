// Stand-in for the Customer.io SDK's retry policy (not served): how often a failed upload is tried
// again and the first wait, doubled after each failure.
package io.customer.sdk;

public final class RetryPolicy {
    public final int maxRetries;
    public final long initialDelayMillis;

    public RetryPolicy(int maxRetries, long initialDelayMillis) {
        this.maxRetries = maxRetries;
        this.initialDelayMillis = initialDelayMillis;
    }


    @Override
    public String toString() {
        return "RetryPolicy(maxRetries=" + maxRetries + ", initialDelayMillis=" + initialDelayMillis + ")";
    }
}
