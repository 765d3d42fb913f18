// Stand-in for the Customer.io SDK's background queue settings (not served): how many seconds the
// queue waits for more events and how many it sends at once.
package io.customer.sdk;

public final class BackgroundQueueConfig {
    public final int secondsDelay;
    public final int batchSize;

    public BackgroundQueueConfig(int secondsDelay, int batchSize) {
        this.secondsDelay = secondsDelay;
        this.batchSize = batchSize;
    }

    @Override
    public String toString() {
        return "BackgroundQueueConfig(secondsDelay=" + secondsDelay + ", batchSize=" + batchSize + ")";
    }
}
