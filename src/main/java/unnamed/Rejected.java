package unnamed;

import com.uxcam.internals.m9;

public final class Rejected extends SessionPolicy {
    public final m9 reason;

    public Rejected(m9 reason) {
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Rejected)) {
            return false;
        }
        // Reasons compare by identity, not by equals.
        return this.reason == ((Rejected) other).reason;
    }

    @Override
    public final int hashCode() {
        // A null reason makes this throw a NullPointerException.
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return "Rejected(reason=" + this.reason + ')';
    }
}
