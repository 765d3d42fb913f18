/*
 * Carries the lifecycle, text and mutex that serviceStartTimedOut keeps across a suspension, along
 * with its label and result.
 */
package app.session2;

public final class ServiceStartTimedOutContinuation extends Lf.c_2 {
    public SessionLifecycle lifecycle;
    public String text;
    public qg.c_2 mutex;
    public Object result;
    public int label;
    public final SessionLifecycle target;

    public ServiceStartTimedOutContinuation(SessionLifecycle sessionLifecycle, Lf.c_2 continuation) {
        super(continuation);
        this.target = sessionLifecycle;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption under the Kotlin coroutine convention, so
        // serviceStartTimedOut continues from this saved state.
        this.label |= Integer.MIN_VALUE;
        return this.target.serviceStartTimedOut(null, this);
    }
}
