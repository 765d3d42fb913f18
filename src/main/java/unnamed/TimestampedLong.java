/*
 * Snapshot record holding one mutable long. copyFrom takes the value from another record, and
 * withTimestamp creates a new record with the given timestamp and the same value.
 */
package unnamed;

public final class TimestampedLong extends SnapshotRecord {
    public long value;

    public TimestampedLong(long timestamp, long value) {
        super(timestamp);
        this.value = value;
    }

    @Override
    public final void copyFrom(SnapshotRecord other) {
        // other is cast to TimestampedLong, so passing any other record type throws
        // ClassCastException.
        this.value = ((TimestampedLong) other).value;
    }

    @Override
    public final SnapshotRecord withTimestamp(long timestamp) {
        return new TimestampedLong(timestamp, this.value);
    }
}
