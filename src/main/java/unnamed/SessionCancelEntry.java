/*
 * Value object holding a cancel state, a mutex, a state flow and an optional completion time, with
 * equals, hashCode and toString over all four fields. The no-argument constructor starts in IDLE
 * with a new MutexQueue, a state flow seeded with IDLE, and no completion time.
 */
package unnamed;

public final class SessionCancelEntry {
    public final com.uxcam.internals.CancelState state;
    public final MutexLock mutex;
    public final StateEvent stateFlow;
    /**
     * Nullable; the no-argument constructor leaves it null.
     */
    public final Long completedAtMs;

    public SessionCancelEntry() {
        // Each default entry builds its own mutex and flow, so whether two default entries are
        // equal depends on those objects' own equals.
        this(com.uxcam.internals.CancelState.IDLE, new MutexQueue(), StateFlows.createStateFlow(com.uxcam.internals.CancelState.IDLE), null);
    }

    public SessionCancelEntry(com.uxcam.internals.CancelState cancelStatus, MutexLock mutex, StateEvent stateEvent, Long completedAtMs) {
        this.state = cancelStatus;
        this.mutex = mutex;
        this.stateFlow = stateEvent;
        this.completedAtMs = completedAtMs;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionCancelEntry)) {
            return false;
        }
        SessionCancelEntry sessionCancelEntry = (SessionCancelEntry) obj;
        // The state is compared by reference; the other three fields go through
        // EqualityUtils.areEqual, which also covers the nullable completion time.
        if (this.state != sessionCancelEntry.state) {
            return false;
        }
        if (!EqualityUtils.areEqual((Object) this.mutex, (Object) sessionCancelEntry.mutex)) {
            return false;
        }
        if (!EqualityUtils.areEqual((Object) this.stateFlow, (Object) sessionCancelEntry.stateFlow)) {
            return false;
        }
        return EqualityUtils.areEqual((Object) this.completedAtMs, (Object) sessionCancelEntry.completedAtMs);
    }

    public int hashCode() {
        int hashCode = this.state.hashCode();
        int hashCode2 = this.mutex.hashCode();
        int hashCode3 = this.stateFlow.hashCode();
        Long l = this.completedAtMs;
        // A null completion time hashes as 0, so with field hashes s, m and f the result is
        // ((s*31+m)*31+f)*31; int overflow simply wraps.
        int i = l == null ? 0 : l.hashCode();
        return ((((hashCode * 31) + hashCode2) * 31) + hashCode3) * 31 + i;
    }

    public String toString() {
        return "SessionCancelEntry(state=" + this.state + ", mutex=" + this.mutex + ", stateFlow=" + this.stateFlow + ", completedAtMs=" + this.completedAtMs + ')';
    }
}
