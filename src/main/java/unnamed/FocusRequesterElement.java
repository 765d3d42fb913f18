/*
 * Modifier element that binds a focus-request node to a requester handle. create gives a new node
 * that points at the handle. update reattaches an existing node by moving it from one handle's
 * focusTargets collection to another's. Equality and hash depend only on the handle.
 */
package unnamed;

import androidx.compose.ui.Modifier$Node;

final class FocusRequesterElement extends NodeElement {
    public final FocusRequesterHandle focusRequester;

    public FocusRequesterElement(FocusRequesterHandle focusRequester) {
        this.focusRequester = focusRequester;
    }

    @Override
    public final Modifier$Node create() {
        FocusRequestNode node = new FocusRequestNode();
        node.focusRequester = focusRequester;
        return node;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FocusRequesterElement)) return false;
        FocusRequesterElement other = (FocusRequesterElement) obj;
        if (!StringUtils.areEqual(focusRequester, other.focusRequester)) return false;
        return true;
    }

    // Moves the node from the old requester's targets to the new one's
    @Override
    public final void update(Modifier$Node node) {
        FocusRequestNode n = (FocusRequestNode) node;
        // The node must be removed through its current requester before the field is reassigned.
        // Otherwise the old handle keeps a stale target.
        n.focusRequester.focusTargets.remove(n);
        n.focusRequester = focusRequester;
        n.focusRequester.focusTargets.add(n);
    }

    @Override
    public final int hashCode() {
        return focusRequester.hashCode();
    }

    @Override
    public final String toString() {
        return "FocusRequesterElement(focusRequester=" + focusRequester + ")";
    }
}
