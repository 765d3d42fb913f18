/*
 * Holds state for resuming SessionLifecycle.consumePendingSession. invokeSuspend saves the resumed
 * value in result, sets label's sign bit, and calls that method again with null and this object,
 * so the resumed call must read its state from these fields.
 */
package app.session2;

public final class StopContinuation extends Lf.c_2 {
    public SessionLifecycle owner;
    public qg.c_2 job;
    public String name;
    public Object result;
    public int label;
    public final SessionLifecycle receiver;

    public StopContinuation(SessionLifecycle sessionLifecycle, Lf.c_2 continuation) {
        super(continuation);
        this.receiver = sessionLifecycle;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.consumePendingSession(null, this);
    }
}
