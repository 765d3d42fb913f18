package unnamed;

/** Re-runs the overlay manager's state on the UI thread (kind 0), as when the session's start ends. */
public final class RefreshCallback implements Runnable {
    public final InAppOverlayManager manager;
    public final int kind;

    public RefreshCallback(InAppOverlayManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        manager.handler.post(manager::refresh);
    }
}
