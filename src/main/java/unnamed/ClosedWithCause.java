/*
 * Closed outcome carrying an optional cause; two instances are equal when their causes are equal,
 * including when both are null.
 */
package unnamed;

public final class ClosedWithCause extends ChannelOutcome {
    public final Throwable cause;

    public ClosedWithCause(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof ClosedWithCause) && StringUtils.equalsNullSafe(this.cause, ((ClosedWithCause) other).cause);
    }

    @Override
    public final int hashCode() {
        // A null cause hashes to 0, consistent with equals treating two null causes as equal.
        Throwable th = this.cause;
        if (th != null) {
            return th.hashCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        return "Closed(" + this.cause + ')';
    }
}
