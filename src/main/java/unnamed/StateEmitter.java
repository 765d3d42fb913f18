/*
 * Flow collector that writes what it receives into one MutableValue, with kind picking the rule:
 * kind 0 stores each emitted List, kind 1 resets the value to false on every ItemAddedEvent, and
 * any other kind sets it to true when true is emitted.
 */
package unnamed;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class StateEmitter implements CoroutineScope2{
    public final int kind;
    public final MutableValue state;
    public StateEmitter(MutableValue state, int kind){
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object emit (Object value, Continuation completion) {
        switch (kind) {
            case 0:
                this.state.setValue((List) value);
            break;
            case 1:
                ItemAddedEvent itemAddedEvent = (ItemAddedEvent) value;
                state.setValue(Boolean.FALSE);
            break;
                default:
            // A false value is ignored, so this kind can only turn the state on, never off.
            if((Boolean) value) this.state.setValue(Boolean.TRUE);
        }

        return Unit.INSTANCE;
    }
}
