/*
 * Holds saved locals between calls to SessionManager.isSessionPending. invokeSuspend records the
 * outcome in result, sets the sign bit of label while keeping its low bits, and calls
 * isSessionPending again with this object.
 */
package app.session2;

public final class ContinuationH extends Lf.c_2 {
    public final SessionManager owner;

    // locals
    public SessionManager caller;
    public String tag;
    public Object result;
    public int label;

    public ContinuationH(SessionManager surface_0, Lf.c_2 surface_1) { super(surface_1); this.owner = surface_0; }

    @Override
    public final Object invokeSuspend(Object outcome) { this.result = outcome; this.label |= Integer.MIN_VALUE; return owner.isSessionPending(null, this); }
}
