package unnamed;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Asks the marker overlays to draw again, so that a new frame number is stamped: after an attach
 * (only while that attach is current: generation >= 0) or for a WebView's capture or refresh.
 */
public final class FrameLockTask implements Runnable {
    public final int generation;
    public final FrameLockManager manager;

    public FrameLockTask(int generation, FrameLockManager manager) {
        this.generation = generation;
        this.manager = manager;
    }

    public FrameLockTask(FrameLockManager manager, int webViewId) {
        this(-1, manager);
    }

    @Override
    public void run() {
        if (generation >= 0 && (!manager.attached || generation != manager.generation.get())) {
            return;
        }
        ArrayList<FrameMarkerDrawable> overlays;
        ReentrantLock lock = manager.lock;
        lock.lock();
        try {
            overlays = new ArrayList<>(manager.attachedViews.values());
        } finally {
            lock.unlock();
        }
        for (FrameMarkerDrawable overlay : overlays) {
            if (overlay.invalidateView()) {
                synchronized (FrameLockStats.drawLock) {
                    FrameLockStats.invalidatesRequested++;
                }
            }
        }
    }
}
