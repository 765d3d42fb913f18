/*
 * An upload outcome that carries the reason an upload was abandoned. Two instances are equal when
 * their reasons are equal. The reason must not be null, because equals and hashCode call methods
 * on it.
 */
package unnamed;

import app.session2.UploadOutcome;

public final class CancelAbandoned extends UploadOutcome {
    public final String reason;

    public CancelAbandoned(String reason) {
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof CancelAbandoned) && this.reason.equals(((CancelAbandoned) other).reason);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return "CancelAbandoned(reason=" + this.reason + ')';
    }
}
