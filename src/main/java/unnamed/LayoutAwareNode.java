/*
 * Compose modifier node that handles reveal requests for a child. revealChild starts a coroutine
 * scope running RevealChildBlock with a NodeBoundsLambda over this node, the child's coordinator
 * and the bounds provider. The static measureLookahead maps provider bounds into this node's
 * space, but only after onPlaced has set needsUpdate.
 */
package unnamed;

import androidx.compose.ui.Modifier$Node;
import androidx.compose.ui.node.NodeCoordinator;

import kotlin.Unit;

public final class LayoutAwareNode extends Modifier$Node implements RectRevealParent, PlacementListenerNode {
    public LayoutNode2 delegateNode;
    public boolean needsUpdate;

    // Bounds from the provider, moved into this node's coordinate space; null while not attached or placed.
    public static final NodeBounds measureLookahead(LayoutAwareNode node, NodeCoordinator coordinator, MultiActionLambda boundsProvider) {
        if (node.n && node.needsUpdate) {
            NodeCoordinator thisNodesCoordinator = NodeStackUtils.requireCoordinator(node);
            // When the tail of the child coordinator lacks the n flag, the method falls through to
            // null without calling the provider.
            if (!coordinator.getTail().n) {
                coordinator = null;
            }
            if (coordinator != null) {
                NodeBounds validatedBounds = (NodeBounds) boundsProvider.invoke();
                if (validatedBounds != null) {
                    return validatedBounds.translate(thisNodesCoordinator.K(coordinator, false).getTopLeft());
                }
            }
        }
        return null;
    }

    @Override
    public final boolean J0() {
        return false;
    }

    @Override
    public final void onPlaced(PlacementCoordinates coordinates) {
        needsUpdate = true;
    }

    @Override
    public final Object revealChild(NodeCoordinator fromParent, MultiActionLambda params, ContinuationBase continuation) {
        NodeBoundsLambda localBounds = new NodeBoundsLambda(2, this, fromParent, params);
        Object result = ScopeFactory.coroutineScope(new RevealChildBlock(this, fromParent, params, localBounds, null), continuation);
        // Passes the suspension marker up unchanged so the caller suspends. Otherwise the block
        // has finished and Unit is returned.
        if (result == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
