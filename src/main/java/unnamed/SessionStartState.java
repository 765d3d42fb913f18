package unnamed;

/**
 * The messenger session's start requests (HubStateStore.startSession): the request under way
 * (activeRequestId, null when idle), whether a start is owed (one was asked for while another ran),
 * and whether the user came back for a new visit. copy() keeps each value whose bit is set in mask.
 */
public final class SessionStartState {
    public static final SessionStartState INITIAL = new SessionStartState(null, false, 0L, null, false, false, false);
    /** The last start's error, if it failed (nothing in the tree reads it yet). */
    public final Object error;
    public final boolean started;
    public final long startedAt;
    public final Long activeRequestId;
    public final boolean backgrounded;
    public final boolean owed;
    public final boolean newVisit;

    public SessionStartState(Object error, boolean started, long startedAt, Long activeRequestId, boolean backgrounded, boolean owed, boolean newVisit) {
        this.error = error;
        this.started = started;
        this.startedAt = startedAt;
        this.activeRequestId = activeRequestId;
        this.backgrounded = backgrounded;
        this.owed = owed;
        this.newVisit = newVisit;
    }

    public static SessionStartState copy(SessionStartState state, Object error, boolean started, long startedAt, Long activeRequestId, boolean backgrounded, boolean owed, boolean newVisit, int mask) {
        return new SessionStartState((mask & 1) != 0 ? state.error : error,
                (mask & 2) != 0 ? state.started : started,
                (mask & 4) != 0 ? state.startedAt : startedAt,
                (mask & 8) != 0 ? state.activeRequestId : activeRequestId,
                (mask & 16) != 0 ? state.backgrounded : backgrounded,
                (mask & 32) != 0 ? state.owed : owed,
                (mask & 64) != 0 ? state.newVisit : newVisit);
    }
}
