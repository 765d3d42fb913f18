/*
 * Immutable holder of a fingerprint, an expiry and a reason, any of which may be null. It offers
 * value equality, a matching hash and a readable toString.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ShutdownFields {
    public final String fingerprint;
    public final Long expiry;
    public final String reason;

    /**
     * The parameter order (fingerprint, reason, expiry) differs from the order of the fields and
     * of toString, so swapping the two strings at a call site compiles silently.
     */
    public ShutdownFields(String fingerprint, String reason, Long expiry) {
        this.fingerprint = fingerprint;
        this.expiry = expiry;
        this.reason = reason;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ShutdownFields)) {
            return false;
        }
        ShutdownFields other = (ShutdownFields) object;
        // Intrinsics.areEqual treats two nulls as equal, so instances with all fields null compare
        // equal.
        if (!Intrinsics.areEqual(this.fingerprint, other.fingerprint)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.expiry, other.expiry)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.reason, other.reason)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String fingerprint = this.fingerprint;
        // Null fields count as 0; with all fields null the hash is 0, matching the null-safe
        // equals.
        int v = (fingerprint == null ? 0 : fingerprint.hashCode()) * 31;
        Long expiry = this.expiry;
        int v1 = (v + (expiry == null ? 0 : expiry.hashCode())) * 31;
        String reason = this.reason;
        return v1 + (reason != null ? reason.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("ShutdownFields(fingerprint=").append(this.fingerprint).append(", expiry=").append(this.expiry).append(", reason=").append(this.reason).append(')').toString();
    }
}
