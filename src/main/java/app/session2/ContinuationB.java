/*
 * Holds saved locals between calls to SessionManager.verifyQueued. invokeSuspend stores the
 * outcome in value and sets the sign bit of state, keeping its low bits, for example 2 becomes
 * 0x80000002. It then calls verifyQueued again with this object.
 */
package app.session2;

public final class ContinuationB extends Lf.c_2 {
    public final SessionManager owner;

    // locals
    public SessionManager caller;
    public SessionTrigger request;
    public Object result;
    public int state;
    public String label, name;
    public Object value;

    public ContinuationB(SessionManager surface_0, Lf.c_2 surface_1) { super(surface_1); this.owner = surface_0; }

    @Override
    public final Object invokeSuspend(Object outcome) { this.value = outcome; this.state |= Integer.MIN_VALUE; return owner.verifyQueued(null, this); }
}
