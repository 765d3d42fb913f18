package app.cache;

/**
 * An encoded video frame that waits for the next frame, so that its duration is known when it
 * is written. The timestamp and the duration are in units of the track's timescale.
 */
public final class CachedSample {
    public final long timestamp;
    public final Object data;
    public final int timescale;

    public CachedSample(long timestamp, Object data, int timescale) {
        this.timestamp = timestamp;
        this.data = data;
        this.timescale = timescale;
    }
}
