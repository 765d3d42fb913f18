/*
 * Carries the State3 value that stopGatewaySession keeps across a suspension, along with its label
 * and result.
 */
package app.session2;

public final class StopGatewaySessionContinuation extends Lf.c_2 {
    public State3 state;
    public Object result;
    public int label;
    public final StateMachine target;

    public StopGatewaySessionContinuation(StateMachine stateMachine, Lf.c_2 continuation) {
        super(continuation);
        this.target = stateMachine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption, by the Kotlin coroutine convention, so
        // stopGatewaySession continues from this state.
        this.label |= Integer.MIN_VALUE;
        return this.target.stopGatewaySession(null, this);
    }
}
