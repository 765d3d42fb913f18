/*
 * Shared singleton of this BlockListFactory subclass, reached through INSTANCE.
 */
package unnamed;

public final class DefaultHolder extends BlockListFactory {
    public static final DefaultHolder INSTANCE = new DefaultHolder();
}
