/*
 * Immutable record holding a name, an enabled flag and a timestamp, with a shorter constructor for
 * name and time only.
 */
package unnamed;

public final class NamedTimestamp {
    public final String name;
    public final boolean enabled;
    public final long timestamp;

    /**
     * Takes the timestamp first, unlike the two-argument constructor.
     */
    public NamedTimestamp(long timestamp, String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
        this.timestamp = timestamp;
    }

    // Pairs a name with a timestamp; enabled stays false.
    public NamedTimestamp(final String name, final long timestamp) {
        this(timestamp, name, false);
    }
}
