/*
 * Starts a StringBuilder holding the two strings, in order.
 */
package unnamed;

public final class StringBuilders {
    public static StringBuilder of(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
