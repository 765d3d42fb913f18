/*
 * Holds saved locals between calls into SessionController. invokeSuspend stores the outcome in
 * result and sets the sign bit of label, keeping its low bits. It then calls the static
 * SessionController.handleCancelFailure with owner, two nulls and this object.
 */
package app.session2;

public final class ResultContinuation extends Lf.c_2 {
    public final SessionController owner;

    // locals
    public SessionController source;
    public SessionContext request;
    public Object result;
    public int label;
    public Exception error;

    public ResultContinuation(SessionController surface_0, Lf.c_2 surface_1) { super(surface_1); this.owner = surface_0; }

    @Override
    public final Object invokeSuspend(Object outcome) { this.result = outcome; this.label |= Integer.MIN_VALUE; return SessionController.handleCancelFailure(owner, null, null, this); }
}
