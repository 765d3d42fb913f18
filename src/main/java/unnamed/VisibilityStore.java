package unnamed;

/**
 * Whether the overlays may show now: suppression is on while the messenger's own screens are in
 * front, isVisible() while the app is in the foreground, and key names the current state, refreshed
 * before a snippet's launcher is made, so that a launcher made for an older state does nothing.
 */
public final class VisibilityStore {
    public final Suppression suppression = new Suppression();
    public volatile boolean appVisible;
    public volatile String key;
    private int generation;

    public synchronized void refresh() {
        key = String.valueOf(++generation);
    }

    public boolean isVisible() {
        return appVisible;
    }

    /** Set while an activity of the messenger itself is in front. */
    public static final class Suppression {
        public volatile boolean active;

        public boolean isActive() {
            return active;
        }
    }
}
