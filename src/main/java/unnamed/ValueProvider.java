/*
 * Readable property that also exposes its current value through getValue().
 */
package unnamed;

public interface ValueProvider extends ReadableProperty {
    Object getValue();
}
