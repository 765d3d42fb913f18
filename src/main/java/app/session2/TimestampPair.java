/*
 * Pairs a fixed first timestamp with a last timestamp that can be changed later.
 */
package app.session2;

public final class TimestampPair {
    public final long firstTimestamp; public long lastTimestamp;

    public TimestampPair(long first, long last) { this.firstTimestamp = first; this.lastTimestamp = last; }
}
