/*
 * Holds resume state for a suspended ConversationFlowCollector.emit call. On resume it stores the
 * result and calls emit again with itself, so emit can continue from the point recorded in label.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class EmitContinuation13 extends ContinuationBase {
    public Object result;
    public int label;
    public final ConversationFlowCollector collector;

    public EmitContinuation13(ConversationFlowCollector conversationFlowCollector, Continuation continuation) {
        super(continuation);
        this.collector = conversationFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the call as a resumption of the suspended emit
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
