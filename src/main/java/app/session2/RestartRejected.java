/*
 * Stateless value whose instances are all equal, share one constant hash and print one fixed
 * rejection text about restarting a session that is being stopped.
 */
package app.session2;

public final class RestartRejected extends AbstractRecord {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RestartRejected)) {
            return false;
        }
        ((RestartRejected) obj).getClass();
        return true;
    }

    @Override
    public final int hashCode() {
        return 531086804;
    }

    @Override
    public final String toString() {
        return "Rejected(reason=Cannot restart session being stopped)";
    }
}
