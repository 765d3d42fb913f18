/*
 * Modifier element that wraps a StateHolder. create builds a node holding the state. update gives
 * an existing node a different state and invalidates it. Equality and hashing depend only on the
 * state, so elements with equal states compare equal.
 */
package unnamed;

import androidx.compose.ui.Modifier$Node;

final class StateModifierElement extends ModifierElement {
    public final StateHolder state;

    public StateModifierElement(StateHolder state) {
        this.state = state;
    }

    @Override
    public final Modifier$Node create() {
        StateModifierNode node = new StateModifierNode();
        node.holder = this.state;
        return node;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof StateModifierElement)) {
            return false;
        }
        return ((StateModifierElement) other).state.equals(this.state);
    }

    @Override
    public final void update(Modifier$Node node) {
        StateModifierNode currentState = (StateModifierNode) node;
        StateHolder current = currentState.holder;
        StateHolder newState = this.state;
        // Invalidation runs only when the new state differs by equals, so passing an equal state
        // leaves the node untouched.
        if (!newState.equals(current)) {
            currentState.holder = newState;
            currentState.invalidateState();
        }
    }

    @Override
    public final int hashCode() {
        return this.state.hashCode();
    }
}
