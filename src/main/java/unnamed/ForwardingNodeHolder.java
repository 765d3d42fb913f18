/*
 * A final node that wraps a delegate, exposes it through getDelegate and makes clone return
 * whatever the inherited copyNode builds.
 */
package unnamed;

public final class ForwardingNodeHolder extends ForwardingNode implements CloneMarker {

    @Override
    public final DelegateNode getDelegate() {
        return this.delegate;
    }

    @Override
    public final Object clone() {
        return copyNode();
    }

    public ForwardingNodeHolder(DelegateNode delegate) {
        super(delegate);
    }
}
