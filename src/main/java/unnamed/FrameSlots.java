package unnamed;

import android.os.SystemClock;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The frame counter that the marker overlays stamp (1 to 255, then 1 again), the times it took its
 * values, and the occlusion snapshot (OcclusionBounds) of each value, at index value - 1.
 */
public final class FrameSlots {
    public final ReentrantLock lock = new ReentrantLock();
    public int counter;
    public boolean dirty;
    public final NodeStack times = new NodeStack();
    public final Object[] slots = new Object[255];

    /**
     * How long a value stays unique: the time since the oldest of the last 255 values was taken,
     * after which that number comes round again; Long.MAX_VALUE while fewer have been taken.
     */
    public final long timeDrift() {
        lock.lock();
        try {
            Long oldest = times.peekFirst();
            if (times.size < 255 || oldest == null) {
                return Long.MAX_VALUE;
            }
            return SystemClock.uptimeMillis() - oldest;
        } finally {
            lock.unlock();
        }
    }
}
