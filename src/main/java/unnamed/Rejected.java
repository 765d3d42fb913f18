/*
 * Session policy outcome holding a name rejection reason; equality compares reasons by reference,
 * and the hash code and text come from the reason.
 */
package unnamed;

import com.uxcam.internals.NameRejection;

public final class Rejected extends SessionPolicy {
    public final NameRejection reason;

    public Rejected(NameRejection reason) {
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
        // This is a reference comparison: two reasons that are equal but are distinct objects make
        // the outcomes unequal.
        return this.reason == ((Rejected) other).reason;
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return "Rejected(reason=" + this.reason + ')';
    }
}
