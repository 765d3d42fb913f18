/*
 * Holds one millisecond timestamp as a DelayState value that never reports itself as blocking. Two
 * instances are equal exactly when their enteredAtMs values match, and hashCode uses only that
 * field, so equal instances hash alike.
 */
package unnamed;

public final class BackgroundEnteredState implements DelayState {
    public final long enteredAtMs;

    public BackgroundEnteredState(long enteredAtMs) {
        this.enteredAtMs = enteredAtMs;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof BackgroundEnteredState)) {
            return false;
        }
        object = (BackgroundEnteredState)object;
        return this.enteredAtMs == ((BackgroundEnteredState)object).enteredAtMs;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.enteredAtMs);
    }

    @Override
    public final boolean isBlocking() {
        return false;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Background(enteredAtMs=").append(this.enteredAtMs).append(')').toString();
    }
}
