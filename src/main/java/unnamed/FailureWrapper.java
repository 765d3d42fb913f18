/*
 * Carries a Throwable as a TaggedBase whose tag is Integer.MAX_VALUE.
 */
package unnamed;

public final class FailureWrapper extends TaggedBase
{
	public final Throwable error;

	public FailureWrapper(Throwable throwable)
	{
		super(Integer.MAX_VALUE);
		this.error = throwable;
	}
}
