/*
 * When resumed, it stores the result and sets label's sign bit. It then re-enters the owner's
 * execute with null and zero arguments plus itself.
 */
package unnamed;

public final class DelegatingContinuation extends ContinuationBase {

    public final SuspendingFloatTask owner;
    public Object result;
    public int label;

    public DelegatingContinuation(SuspendingFloatTask owner, ContinuationBase continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, 0.0F, 0.0F, null, this);
    }
}
