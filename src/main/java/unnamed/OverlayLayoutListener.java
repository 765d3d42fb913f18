/*
 * Checks on every global layout of the root whether its activity is finishing or destroyed, and if
 * so unhooks itself and empties the overlay controller's holders.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/** Before API 30: after each layout pass, an overlay root whose activity is gone drops its snippets. */
public final class OverlayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FrameLayout root;
    public final InAppOverlayManager manager;
    public final Activity activity;

    public OverlayLayoutListener(FrameLayout root, InAppOverlayManager manager, Activity activity) {
        this.root = root;
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            // Removed first so later layout passes don't clear the holders again for the same
            // finished activity.
            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            manager.overlayController.holders.clear();
        }
    }
}
