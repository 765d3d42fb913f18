/*
 * Holds one shared lazy value, built once when the class loads.
 */
package unnamed;

public abstract class LazyHolder {
    public static final LazyValue lazyValue = PendingIntentFactory.create(new InitializerFunction(19));
}
