/*
 * Describes a scrollable modifier by six values and applies them to a ScrollableDragNode: d builds
 * a new node from them, and h copies them onto an existing node. h records whether the state or
 * the orientation changed and passes that result to o1 together with DEFAULT_CAN_DRAG, enabled and
 * the orientation. equals and hashCode cover the same six values, so two elements built from equal
 * values are interchangeable.
 */
package unnamed;

import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.ui.Modifier$Node;

public final class ScrollableElement extends lx6 {
    /**
     * Shared instance passed as the first argument both when d creates a node and when h updates
     * one.
     */
    public static final ArgTypes DEFAULT_CAN_DRAG = new ArgTypes(28);

    public final ob5 state;
    public final Orientation orientation;
    public final boolean enabled;
    public final boolean reverseDirection;
    public final hd4 flingBehavior;
    public final hd4 interactionSource;

    public ScrollableElement(ob5 state, Orientation orientation, boolean enabled, boolean reverseDirection, fy0 flingBehavior, hd4 interactionSource)
    {
        this.state = state;
        this.orientation = orientation;
        this.enabled = enabled;
        this.reverseDirection = reverseDirection;
        this.flingBehavior = flingBehavior;
        this.interactionSource = interactionSource;
    }

    @Override
    public final Modifier$Node d() {
        Orientation orientation;
        // The node's constructor gets enabled and the orientation; the other values are assigned
        // afterwards, so a new node and an updated one end with the same fields.
        ScrollableDragNode node = new ScrollableDragNode(ScrollableElement.DEFAULT_CAN_DRAG, enabled, null, orientation = this.orientation);
        node.mutatorMutex = state;
        node.orientation = orientation;
        node.enabled = reverseDirection;
        node.dragPolicy = flingBehavior;
        node.flingPolicy = interactionSource;
        return node;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class cls = o.getClass();
            if (ScrollableElement.class == cls) {
                ScrollableElement other = (ScrollableElement) o;
                if (Equality.l(state, other.state) && orientation == other.orientation && this.enabled == other.enabled && reverseDirection == other.reverseDirection && Equality.l(this.flingBehavior, other.flingBehavior) && Equality.l(interactionSource, other.interactionSource)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void h(Modifier$Node node) {
        ScrollableDragNode scrollNode = (ScrollableDragNode) node;
        ob5 oldState = scrollNode.mutatorMutex;
        ob5 newState = this.state;
        boolean changed;
        // Only the state and orientation comparisons feed changed; the two policies and
        // reverseDirection are overwritten every time without affecting it.
        if (!Equality.l(oldState, newState)) {
            scrollNode.mutatorMutex = newState;
            changed = true;
        } else {
            changed = false;
        }
        Orientation oldOrientation = scrollNode.orientation;
        Orientation newOrientation = this.orientation;
        if (oldOrientation != newOrientation) {
            scrollNode.orientation = newOrientation;
            changed = true;
        }
        scrollNode.dragPolicy = flingBehavior;
        scrollNode.flingPolicy = interactionSource;
        scrollNode.enabled = reverseDirection;
        scrollNode.o1(ScrollableElement.DEFAULT_CAN_DRAG, enabled, null, newOrientation, changed);
    }

    @Override
    public final int hashCode() {
        // Each field's hashCode is called directly, so all four object fields must be non-null.
        int stateHash = state.hashCode() * 31;
        int orientationHash = (this.orientation.hashCode() + stateHash) * 31;
        // 961 = 31 * 31 skips the hash of an absent (null) value
        int enabledHash = StringFormatter.b(orientationHash, 961, enabled);
        int reverse = StringFormatter.b(enabledHash, 31, reverseDirection);
        int flingHash = (flingBehavior.hashCode() + reverse) * 31;
        int interactionHash = (interactionSource.hashCode() + flingHash) * 31;
        // Boolean.hashCode(false) is 1237, so that constant is added to every hash.
        return Boolean.hashCode(false) + interactionHash;
    }
}
