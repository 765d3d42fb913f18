/*
 * A builder subclass that adds nothing of its own and passes its parent straight to
 * AbstractMessageBuilder.
 */
package unnamed;

public final class ForwardingSubscriber extends AbstractMessageBuilder {
    public ForwardingSubscriber(BuilderParent builderParent) {
        super(builderParent);
    }
}
