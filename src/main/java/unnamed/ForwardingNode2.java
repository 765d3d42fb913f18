/*
 * A final node that wraps a delegate, exposes it through getDelegate and makes clone return the
 * copy produced by the inherited copyNode.
 */
package unnamed;

public final class ForwardingNode2 extends ForwardingNode implements CloneMarker {

    @Override
    public final DelegateNode getDelegate() {
        return this.delegate;
    }

    @Override
    public final Object clone() {
        return copyNode();
    }

    public ForwardingNode2(DelegateNode delegate) {
        super(delegate);
    }
}
