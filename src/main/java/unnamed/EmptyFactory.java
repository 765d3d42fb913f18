/*
 * Holds one shared ItemStore built with 0 and makes fresh default stores.
 */
package unnamed;

public abstract class EmptyFactory
{
	public static final ItemStore EMPTY = new ItemStore(0);

	public static final ItemStore create()
	{
		return new ItemStore();
	}
}
