/*
 * Immutable index-and-flag pair; the constructor drops its first argument.
 */
package unnamed;

public final class IndexedFlag {
    public final int index;
    public final boolean enabled;

    public IndexedFlag(int ignored, int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }
}
