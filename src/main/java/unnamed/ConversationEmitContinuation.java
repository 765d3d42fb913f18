/*
 * Continuation that stores the resumed value, sets the sign bit of label while keeping its low
 * bits, and re-enters the owner's emit with a null value.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ConversationEmitContinuation extends BaseContinuation {
    public final ConversationFlowCollector owner;
    public Object result;
    public int label;

    public ConversationEmitContinuation(ConversationFlowCollector owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
