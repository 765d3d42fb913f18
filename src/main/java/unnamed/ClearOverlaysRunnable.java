package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Nothing may show over the activity now (kind 9): the snippets go, and the overlay root, when there is one, is emptied. */
public final class ClearOverlaysRunnable implements Runnable {
    public final int kind;
    public final View root;
    public final InAppOverlayManager manager;
    public final Activity activity;

    public ClearOverlaysRunnable(int kind, View root, InAppOverlayManager manager, Activity activity) {
        this.kind = kind;
        this.root = root;
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        for (Object holder : manager.overlayController.holders.values()) ((NotificationHolder) holder).listener.removeFromContainer();
        manager.overlayController.holders.clear();
        manager.pillController.pill = null;
        if (root != null) ((ViewGroup) root).removeAllViews();
    }
}
