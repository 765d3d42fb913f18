/*
 * Carries the machine, text and reason code that sendCancelRpc keeps across a suspension, along
 * with its label and result.
 */
package app.session2;

import com.uxcam.internals.ReasonCode;

public final class SendCancelRpcContinuation extends Lf.c_2 {
    public StateMachine machine;
    public String text;
    public ReasonCode reason;
    public Object result;
    public int label;
    public final StateMachine target;

    public SendCancelRpcContinuation(StateMachine stateMachine, Lf.c_2 continuation) {
        super(continuation);
        this.target = stateMachine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption under the Kotlin coroutine convention, so sendCancelRpc
        // continues from this saved state.
        this.label |= Integer.MIN_VALUE;
        return this.target.sendCancelRpc(null, null, this);
    }
}
