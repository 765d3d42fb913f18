/*
 * Immutable allow-or-deny outcome. The no-argument constructor builds an allowing result with no
 * reason, and the one-argument constructor builds a denying result that carries a guard reason.
 */
package unnamed;

public final class AccessResult {
    public final boolean allow;
    public final com.uxcam.internals.SessionGuardReason reason;

    public AccessResult() {
        this.allow = true;
        this.reason = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccessResult)) {
            return false;
        }
        AccessResult other = (AccessResult) obj;
        // Reasons are compared by identity (==), not with equals.
        return this.allow == other.allow && this.reason == other.reason;
    }

    @Override
    public final int hashCode() {
        int iHashCode = Boolean.hashCode(this.allow) * 31;
        com.uxcam.internals.SessionGuardReason guardReason = this.reason;
        // A null reason adds 0, so an allowing result hashes to Boolean.hashCode(true) * 31, which
        // is 1231 * 31 = 38161.
        return iHashCode + (guardReason == null ? 0 : guardReason.hashCode());
    }

    @Override
    public final String toString() {
        return "Result(allow=" + this.allow + ", reason=" + this.reason + ")";
    }

    public AccessResult(com.uxcam.internals.SessionGuardReason guardReason) {
        this.allow = false;
        this.reason = guardReason;
    }
}
