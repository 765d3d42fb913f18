/*
 * An immutable lifecycle event that records when the app went to the background. Equality, hashing
 * and the string form depend only on that timestamp, so two events with the same timestamp are
 * equal.
 */
package unnamed;

public final class AppEnteredBackground extends AppLifecycleEvent {
    public final long timestamp;

    public AppEnteredBackground(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppEnteredBackground)) {
            return false;
        }
        return this.timestamp == ((AppEnteredBackground) other).timestamp;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.timestamp);
    }

    @Override
    public final String toString() {
        return "AppEnteredBackground(timestamp=" + this.timestamp + ')';
    }
}
