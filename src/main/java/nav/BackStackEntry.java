/*
 * Back-stack entry whose equality and hash come entirely from NavEntryBase, and which is equal
 * only to other BackStackEntry instances.
 */
package nav;

public final class BackStackEntry extends NavEntryBase {

    public BackStackEntry(NavOptions options) {
        super(options);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        // The instanceof test already rejects null. Because this class adds no fields,
        // super.equals decides the result.
        if (other == null || !(other instanceof BackStackEntry) || !super.equals(other))
            return false;

        var entry = (BackStackEntry) other;

        return true;
    }

    @Override
    public int hashCode() {
        // Scaling the base hash by 961 keeps equal entries' hashes equal, even when the
        // multiplication wraps.
        return super.hashCode() * 31 * 31;
    }

}
