/*
 * Flush trigger that counts tracked events and reports the threshold as reached once the count
 * meets it. reset sets the count back to zero; the other callbacks do nothing.
 */
package unnamed;

public final class CountingTrigger implements FlushTrigger {
    public int count;
    public int threshold;

    public CountingTrigger(int threshold) {
        this.threshold = threshold;
        // A threshold below 1 becomes 20, so 0 or -5 both give 20, while 3 stays 3.
        this.threshold = threshold < 1 ? 20 : threshold;
    }

    @Override
    public final void onEvent(ScrollHost host) {
    }

    @Override
    public final void onEventTracked(com.segment.analytics.kotlin.core.a event) {
        event.getClass();
        count++;
    }

    @Override
    public final boolean isReached() {
        return count >= threshold;
    }

    @Override
    public final void reset() {
        count = 0;
    }

    @Override
    public final void onFlush() {
    }
}
