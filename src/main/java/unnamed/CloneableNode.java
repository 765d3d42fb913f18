/*
 * A forwarding node that exposes its wrapped NodeBase and implements clone by returning copy()
 * rather than using Object.clone.
 */
package unnamed;

public final class CloneableNode extends ForwardingNode
        implements CloneMarker {

    public CloneableNode(NodeBase nodeBase) {
        super(nodeBase);
    }

    @Override
    public final NodeBase getDelegate() {
        return this.delegate;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
}
