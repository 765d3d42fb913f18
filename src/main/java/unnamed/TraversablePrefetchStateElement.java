/*
 * Compose modifier element that carries a ChainBuilder prefetch state. d() creates a
 * TraversablePrefetchStateNode holding that state, and h() copies it onto an existing node.
 * Equality and hashing depend only on that state.
 */
package unnamed;

import androidx.compose.ui.Modifier$Node;

final class TraversablePrefetchStateElement extends lx6 {
    public final ChainBuilder prefetchState;

    public TraversablePrefetchStateElement(ChainBuilder chainBuilder) {
        this.prefetchState = chainBuilder;
    }

    @Override
    public final Modifier$Node d() {
        TraversablePrefetchStateNode traversablePrefetchStateNode = new TraversablePrefetchStateNode();
        traversablePrefetchStateNode.prefetchState = this.prefetchState;
        return traversablePrefetchStateNode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TraversablePrefetchStateElement)) {
            return false;
        }
        // Equality is decided by prefetchState alone, matching hashCode below.
        if (!Equality.areEqual(this.prefetchState, ((TraversablePrefetchStateElement) obj).prefetchState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.prefetchState.hashCode();
    }

    @Override
    public final String toString() {
        return "TraversablePrefetchStateModifierElement(prefetchState=" + this.prefetchState + ")";
    }

    /**
     * h casts its node, so the node must be a TraversablePrefetchStateNode such as d() creates; it
     * replaces the node's state in place.
     */
    @Override
    public final void h(Modifier$Node modifier$Node) {
        ((TraversablePrefetchStateNode) modifier$Node).prefetchState = this.prefetchState;
    }
}
