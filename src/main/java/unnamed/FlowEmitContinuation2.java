/*
 * Continuation frame for Flow2.emit that records the resumed result and sets the high bit of
 * stateLabel before re-entering emit with a null value and itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class FlowEmitContinuation2 extends Continuation2 {

    public Object result;
    public int stateLabel;
    public final Flow2 flow;

    public FlowEmitContinuation2(Flow2 owner, Continuation completion) {
        super(completion);
        this.flow = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateLabel |= 0x80000000;
        return this.flow.emit((Object) null, this);
    }
}
