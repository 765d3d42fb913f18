/*
 * Message builder subclass that adds nothing beyond passing its parent to the base constructor.
 */
package unnamed;

public final class ViewModelWrapper extends AbstractMessageBuilder {
    public ViewModelWrapper(BuilderParent parent) {
        super(parent);
    }
}
