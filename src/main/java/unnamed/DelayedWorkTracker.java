/*
 * Holds a scheduler, a clock and an initially empty HashMap of runnables, with a static log tag
 * produced once by gc6.j from the class's name text.
 */
package unnamed;

import java.util.HashMap;

public final class DelayedWorkTracker {
    public static final String TAG;

    static {
        TAG = gc6.j("DelayedWorkTracker");
    }

    public final tl4 scheduler;
    public final b79 clock;
    public final HashMap runnables;

    public DelayedWorkTracker(tl4 scheduler, b79 clock, vr5 timeProvider) {
        this.scheduler = scheduler;
        this.clock = clock;
        this.runnables = new HashMap();
    }
}
