/*
 * Adds a mutable nanosecond timestamp field to CioLogger.
 */
package unnamed;

public final class SourceTimestamp extends CioLogger {
    public long timestampNanos;
}
