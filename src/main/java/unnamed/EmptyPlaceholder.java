/*
 * Exposes one shared EmptyPlaceholder in INSTANCE and adds nothing to PlaceholderBase.
 */
package unnamed;

public final class EmptyPlaceholder extends PlaceholderBase {
    public static final EmptyPlaceholder INSTANCE = new EmptyPlaceholder();
}
