/*
 * Saves recordFailure's machine, name, message, reason code, detail, mutex and flag across a
 * suspension, along with its label and result.
 */
package app.session2;

import com.uxcam.internals.ReasonCode;

public final class RecordFailureContinuation extends Lf.c_2 {
    public StateMachine machine;
    public String name;
    public String message;
    public ReasonCode reason;
    public String detail;
    public qg.c_2 mutex;
    public boolean flag;
    public Object result;
    public int label;
    public final StateMachine target;

    public RecordFailureContinuation(StateMachine stateMachine, Lf.c_2 continuation) {
        super(continuation);
        this.target = stateMachine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // By the Kotlin coroutine convention, the sign bit marks a resumption, so recordFailure
        // continues from this saved state.
        this.label |= Integer.MIN_VALUE;
        return this.target.recordFailure(null, null, null, null, false, this);
    }
}
