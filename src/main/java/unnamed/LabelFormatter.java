/*
 * Contract for producing a text description of a value within the given LabelBounds.
 */
package unnamed;

public interface LabelFormatter {
    String describe(Object value, LabelBounds bounds);
}
