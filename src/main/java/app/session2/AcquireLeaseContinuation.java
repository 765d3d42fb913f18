/*
 * Holds acquireLease's values kept across a suspension, with its resume label and last result.
 */
package app.session2;

public final class AcquireLeaseContinuation extends Lf.c_2 {
    public SessionLifecycle lifecycle;
    public String text;
    public qg.c_2 mutex;
    public int count;
    public Object result;
    public int label;
    public final SessionLifecycle target;

    public AcquireLeaseContinuation(SessionLifecycle sessionLifecycle, Lf.c_2 continuation) {
        super(continuation);
        this.target = sessionLifecycle;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption, by the Kotlin coroutine convention, so acquireLease
        // continues from this object.
        this.label |= Integer.MIN_VALUE;
        return this.target.acquireLease(null, 0, this);
    }
}
