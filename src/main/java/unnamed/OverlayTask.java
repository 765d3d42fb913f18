package unnamed;

import android.view.ViewGroup;

/**
 * Installs the frame lock's marker overlay on a decor view.
 */
public final class OverlayTask implements Runnable {
    public final ViewGroup decor;
    public final FrameLockManager manager;

    public OverlayTask(ViewGroup decor, FrameLockManager manager) {
        this.decor = decor;
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.ensureOverlay(decor);
    }
}
