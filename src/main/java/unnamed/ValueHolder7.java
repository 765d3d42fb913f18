/*
 * Wraps a single PayloadData reference in a final field.
 */
package unnamed;

public final class ValueHolder7 {
	public final PayloadData payload;

	public ValueHolder7(PayloadData payload) {
		this.payload = payload;
	}
}
