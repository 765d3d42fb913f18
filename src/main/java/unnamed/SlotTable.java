package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The bands of each frame number (1 to 255, at index number - 1), guarded by lock.
 */
public final class SlotTable {
    public final ReentrantLock lock = new ReentrantLock();
    public final BandBuffer[] slots = new BandBuffer[255];

    /** Stores a frame's bands under its number; errorMask is the sampler's error bits (none kept). */
    public final void setSlot(int number, List bands, long now, int errorMask, int width, int height) {
        if (number < 1 || number > 255) {
            return;
        }
        lock.lock();
        try {
            slots[number - 1] = new BandBuffer(bands, now, now, 0, width, height);
        } finally {
            lock.unlock();
        }
    }

    /** Drops every band of the WebView id from the stored frames. */
    public final void removeFromSlot(int id) {
        lock.lock();
        try {
            for (int i = 0; i < slots.length; i++) {
                BandBuffer buffer = slots[i];
                if (buffer == null) {
                    continue;
                }
                ArrayList kept = new ArrayList();
                for (Object band : buffer.bands) {
                    if (!(band instanceof Band) || ((Band) band).index != id) {
                        kept.add(band);
                    }
                }
                if (kept.size() != buffer.bands.size()) {
                    slots[i] = BandBuffer.copyWithTime(buffer, kept, 0L, 2);
                }
            }
        } finally {
            lock.unlock();
        }
    }
}
