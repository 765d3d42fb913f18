/*
 * Single shared BaseHolder2 subclass instance, exposed as INSTANCE; it adds no members.
 */
package unnamed;

public final class SharedInstanceHolder extends BaseHolder2 {
    public static final SharedInstanceHolder INSTANCE = new SharedInstanceHolder();
}
