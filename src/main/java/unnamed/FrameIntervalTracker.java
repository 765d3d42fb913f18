/*
 * Judges whether a stream of timestamps arrives at a steady interval. The first two timestamps fix
 * a reference interval, and each later interval is compared with it. The verdict for each of 15
 * slots is kept in a ring of flags, with a running outlier count that isStable reads.
 */
package unnamed;

import java.util.Arrays;

public final class FrameIntervalTracker {
    public long count;
    public long firstDelta;
    public long lastTime;
    public int outlierCount;
    public final boolean[] outlierFlags;
    public long startTime;
    public long stableCount;
    public long totalDelta;

    public FrameIntervalTracker() {
        this.outlierFlags = new boolean[15];
    }

    public final boolean isStable() {
        // Needs more than 15 timestamps and no flagged slot in the ring.
        return this.count > 15L && this.outlierCount == 0;
    }

    public final void addTimestamp(long timestamp) {
        long currentCount = this.count;
        if (currentCount == 0) {
            this.startTime = timestamp;
        } else if (currentCount == 1) {
            this.totalDelta = timestamp - this.startTime;
            this.firstDelta = timestamp - this.startTime;
            this.stableCount = 1L;
        } else {
            long delta = timestamp - this.lastTime;
            // Slot chosen by count modulo 15, so a slot's old verdict is replaced every 15
            // timestamps.
            int i = (int) (currentCount % 15);
            long abs = Math.abs(delta - this.firstDelta);
            boolean[] flags = this.outlierFlags;
            // The tolerance is 1,000,000 timestamp units around the reference: with a firstDelta
            // of 10,000,000, a delta of 10,800,000 counts as steady and clears the slot's flag,
            // while 11,200,000 flags it.
            if (abs <= 1000000) {
                this.stableCount++;
                this.totalDelta += delta;
                if (flags[i]) {
                    flags[i] = false;
                    this.outlierCount--;
                }
            } else {
                if (!flags[i]) {
                    flags[i] = true;
                    this.outlierCount++;
                }
            }
        }
        this.count++;
        this.lastTime = timestamp;
    }

    /**
     * Leaves startTime, lastTime and firstDelta in place; with count back at 0 the next two
     * timestamps overwrite them.
     */
    public final void reset() {
        this.count = 0L;
        this.stableCount = 0L;
        this.totalDelta = 0L;
        this.outlierCount = 0;
        Arrays.fill(this.outlierFlags, false);
    }
}
