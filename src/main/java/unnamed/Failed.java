package unnamed;

/**
 * Immutable load result carrying a failure reason. Equality and hash code depend on the reason
 * alone, so reason must be non-null for equals or hashCode to work.
 */
public final class Failed implements LoadResult {
    public final String reason;

    public Failed(String reason) {
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof Failed)) return false;
        Failed failed = (Failed) object;
        if (!this.reason.equals(failed.reason)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return "Failed(reason=" + this.reason + ')';
    }

}
