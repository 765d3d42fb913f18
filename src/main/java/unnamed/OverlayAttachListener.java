package unnamed;

import android.view.View;

/** The overlay root's attach listener (kind 3): a root that leaves its window takes its snippets with it. */
public final class OverlayAttachListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final InAppOverlayManager manager;

    public OverlayAttachListener(int kind, InAppOverlayManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        manager.overlayController.holders.clear();
    }
}
