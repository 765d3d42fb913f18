/*
 * Reduces a SystemState to a copy whose third constructor argument is replaced by this action's
 * enabled flag, keeping the other four values.
 */
package unnamed;

public final class RemoteFlagPlugin implements StateAction {

    public final boolean enabled;

    public RemoteFlagPlugin(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final StoreState reduce(StoreState currentState) {
        SystemState state = (SystemState) currentState;
        return new SystemState(state.configuration, state.settings, enabled, state.initializedPlugins, state.enabled);
    }
}
