package unnamed;

import java.util.List;

/**
 * The bands stored under one frame number: when they were stored and marked, the view that owns
 * them (0: any) and the size of the frame they were drawn on.
 */
public final class BandBuffer {
    public final List bands;
    public final long storedAtMs;
    public final long markedAtMs;
    public final int ownerId;
    public final int width;
    public final int height;

    public BandBuffer(List bands, long storedAtMs, long markedAtMs, int ownerId, int width, int height) {
        this.bands = bands;
        this.storedAtMs = storedAtMs;
        this.markedAtMs = markedAtMs;
        this.ownerId = ownerId;
        this.width = width;
        this.height = height;
    }

    /** Each set bit of mask keeps the buffer's own value: 1 bands, 2 storedAtMs. */
    public static BandBuffer copyWithTime(BandBuffer buffer, List bands, long storedAtMs, int mask) {
        return new BandBuffer((mask & 1) != 0 ? buffer.bands : bands, (mask & 2) != 0 ? buffer.storedAtMs : storedAtMs,
                buffer.markedAtMs, buffer.ownerId, buffer.width, buffer.height);
    }
}
