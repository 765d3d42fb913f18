/*
 * Holds saved locals between calls to SessionManager.enqueueSession. invokeSuspend records the
 * outcome in result, sets the sign bit of label without changing its low bits, and calls
 * enqueueSession again with this object.
 */
package app.session2;

public final class ContinuationE extends Lf.c_2 {
    public final SessionManager owner;

    // locals
    public SessionManager source;
    public qg.c_2 collector;
    public Object arg1, arg2, result;
    public int label;

    public ContinuationE(SessionManager surface_0, Lf.c_2 surface_1) { super(surface_1); this.owner = surface_0; }

    @Override
    public final Object invokeSuspend(Object outcome) { this.result = outcome; this.label |= Integer.MIN_VALUE; return owner.enqueueSession(null, this); }
}
