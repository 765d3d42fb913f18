/*
 * Two thin subclasses whose constructors only forward their argument to the base class.
 */
package unnamed;

public final class WrappedAdapter extends AbstractMessageBuilder {

    public WrappedAdapter(BuilderParent builderParent) {
        super(builderParent);
    }
}

final class WrappedAdapter2 extends AbstractAdapter
{
    public WrappedAdapter2( final AdapterSource source )
    {
        super( source );
    }
}
