/*
 * Contract for a holder exposing an element class, a value and a size, which can also be reset.
 */
package unnamed;

public interface ItemHolder
{
	Class getElementClass();

	Object get();

	int getSize();

	void reset();
}
