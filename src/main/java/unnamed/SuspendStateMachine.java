/*
 * Continuation frame for its owner's suspending showActivatedToast call; on resume it saves the
 * result and re-enters that method with itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendStateMachine extends ContinuationBase {

    public MultiEventHandler savedHandler;

    public Object result;

    public int label;

    public final MultiEventHandler owner;

    public SuspendStateMachine(MultiEventHandler owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks the frame as resumed, so the re-entered method
        // reuses this frame instead of creating a new one.
        this.label |= Integer.MIN_VALUE;
        return this.owner.showActivatedToast(null, this);
    }
}
