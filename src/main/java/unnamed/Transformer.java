/*
 * Converts an InputNode into a result object through one transform method.
 */
package unnamed;

public interface Transformer {
    Object transform(InputNode node);
}
