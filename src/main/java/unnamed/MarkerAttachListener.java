package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Attaches the marker drawable when its view reaches a window, and removes it when the view leaves.
 */
public final class MarkerAttachListener implements View.OnAttachStateChangeListener {
    public final FrameMarkerDrawable drawable;

    public MarkerAttachListener(FrameMarkerDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        drawable.attachToView((ViewGroup) view);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        drawable.detachFromView();
    }
}
