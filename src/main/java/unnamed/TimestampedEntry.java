/*
 * Immutable key-value record with three long times and an enabled flag, plus one mutable volatile
 * dirty marker that starts false.
 */
package unnamed;

public final class TimestampedEntry {
    public final String key;
    public final String value;
    public final long timestamp;
    public final boolean enabled;
    public final long expiresAt;
    public final long updatedAt;

    public volatile boolean dirty = false;

    /**
     * Parameter order differs from field order: the three longs come first, then key, value and
     * enabled.
     */
    public TimestampedEntry(long timestamp, long expiresAt, long updatedAt, String key, String value, boolean enabled) {
        this.key = key;
        this.value = value;
        this.timestamp = timestamp;
        this.enabled = enabled;
        this.expiresAt = expiresAt;
        this.updatedAt = updatedAt;
    }
}
