package unnamed;

/**
 * Adds no behavior beyond AbstractMessageBuilder.
 */
public final class WrappedAdapter extends AbstractMessageBuilder {

    public WrappedAdapter(BuilderParent builderParent) {
        super(builderParent);
    }
}
