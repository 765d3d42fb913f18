/*
 * Wraps a single value by passing it unchanged to AbstractDataHolder's constructor.
 */
package unnamed;

public final class SslCertificateAdapter extends AbstractDataHolder
{
	public SslCertificateAdapter(Object value)
	{
		super(value);
	}
}
