/*
 * Resets an atomic counter that starts at -1 by negating it and clamping the result at zero.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class ResetLongCounter extends ResettableTask {
    public static final int initialValue;
    public final AtomicLong counter = new AtomicLong(-1L);

    static {
        initialValue = 0;
        new Registration(3);
    }

    @Override
    public final void reset() {
        AtomicLong atomicLong = this.counter;
        // For example, -1 becomes 1 and 5 becomes 0.
        atomicLong.set(Math.max(-atomicLong.get(), 0L));
    }
}
