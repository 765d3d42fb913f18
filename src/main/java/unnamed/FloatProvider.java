/*
 * Declares one method that maps a long time and a dw2 argument to a float.
 */
package unnamed;

public interface FloatProvider {
    float evaluate(long time, dw2 density);
}
