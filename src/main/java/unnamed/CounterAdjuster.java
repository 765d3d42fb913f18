/*
 * Moves an int counter up or down by one on one of two target types chosen by kind: 0 means the
 * target is a SessionHost and its activeCount changes, any other kind means a DepthTracker and its
 * depth changes. A target that does not match its kind fails with ClassCastException.
 */
package unnamed;

public final class CounterAdjuster {
    public final int kind;
    public final Object target;

    public CounterAdjuster(int kind, Object object) {
        this.kind = kind;
        this.target = object;
    }

    /**
     * No lower bound is applied, so a count of 0 becomes -1. Updates are plain read-modify-write
     * without any lock.
     */
    public final void decrement() {
        int counter;
        switch (this.kind) {
            case 0:
                counter = ((SessionHost) this.target).activeCount;
                ((SessionHost) this.target).activeCount = --counter;
                return;
            default:
                DepthTracker tracker = (DepthTracker) this.target;
                int i = tracker.depth;
                tracker.depth = i - 1;
                return;
        }
    }

    /**
     * Mirror of decrement: activeCount 2 becomes 3, or depth 0 becomes 1.
     */
    public final void increment() {
        int counter;
        switch (this.kind) {
            case 0:
                counter = ((SessionHost) this.target).activeCount;
                ((SessionHost) this.target).activeCount = ++counter;
                return;
            default:
                DepthTracker tracker = (DepthTracker) this.target;
                int i = tracker.depth;
                tracker.depth = i + 1;
                return;
        }
    }
}
