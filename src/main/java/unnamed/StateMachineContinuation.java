/*
 * Continuation that stores the resume value, sets the sign bit of label, and calls owner.resume
 * with itself.
 */
package unnamed;

public final class StateMachineContinuation extends MessageFormatter {
    public StateValue state;
    public Object result;
    public int label;
    public final StateMachine owner;

    public StateMachineContinuation(StateMachine owner, MessageFormatter completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resume(this);
    }
}
