package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

/** Applies a HubAction to the store's hub state (kind 14), again from the fresh state when another writer changed it first. */
public final class StateUpdateBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final HubStateStore store;
    public final HubAction action;
    public final int kind;

    public StateUpdateBlock(HubStateStore store, HubAction action, Continuation continuation, int kind) {
        this.store = store;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        MutableStateFlow state = store.hubState;
        Object value;
        do {
            value = state.getValue();
        } while (!state.compareAndSet(value, action.apply((ScreenState) value)));
        return Unit.INSTANCE;
    }
}
