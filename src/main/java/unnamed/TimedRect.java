package unnamed;

import android.graphics.Rect;

/**
 * A region's rectangle and the last time (uptime ms) it was seen there.
 */
public final class TimedRect {
    public long time;
    public final Rect rect;

    public TimedRect(long time, Rect rect) {
        this.time = time;
        this.rect = rect;
    }
}
