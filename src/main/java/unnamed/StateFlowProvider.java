package unnamed;

import kotlinx.coroutines.flow.StateFlow;

/** Hands out a state's current value (the overlay manager's: the messenger settings of HubStateStore.appConfigFlow). */
public final class StateFlowProvider implements Provider {
    public final StateFlow state;

    public StateFlowProvider(StateFlow state) {
        this.state = state;
    }

    @Override
    public Object get() {
        return state.getValue();
    }
}
