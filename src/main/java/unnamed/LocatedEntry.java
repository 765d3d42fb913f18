package unnamed;

/**
 * The revision of a WebView's frame that its agent located.
 */
public final class LocatedEntry {
    public final int revision;

    public LocatedEntry(int revision) {
        this.revision = revision;
    }
}
