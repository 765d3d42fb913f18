/*
 * Holds state for resuming SessionLifecycle.contextPhaseCompleted. invokeSuspend saves the resumed
 * value in result, sets label's sign bit, and calls that method again with null and this object,
 * so the resumed call must read its state from these fields.
 */
package app.session2;

public final class FlushContinuation extends Lf.c_2 {
    public SessionLifecycle owner;
    public qg.c_2 job;
    public SessionContext task;
    public Object result;
    public int label;
    public final SessionLifecycle receiver;

    public FlushContinuation(SessionLifecycle sessionLifecycle, Lf.c_2 continuation) {
        super(continuation);
        this.receiver = sessionLifecycle;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.contextPhaseCompleted(null, this);
    }
}
