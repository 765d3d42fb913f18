package unnamed;

/**
 * Adds nothing to AbstractAdapter; it only forwards the source.
 */
public final class WrappedAdapter extends AbstractAdapter
{
    public WrappedAdapter( final AdapterSource source )
    {
        super( source );
    }
}
