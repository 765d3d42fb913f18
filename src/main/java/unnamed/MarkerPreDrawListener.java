package unnamed;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Before each draw of the overlay's view, keeps the marker drawable's bounds at the view's size.
 */
public final class MarkerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final FrameMarkerDrawable drawable;

    public MarkerPreDrawListener(FrameMarkerDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public boolean onPreDraw() {
        ViewGroup view = drawable.viewRef != null ? drawable.viewRef.get() : null;
        if (view != null && (view.getWidth() != drawable.getBounds().width()
                || view.getHeight() != drawable.getBounds().height())) {
            drawable.setBounds(0, 0, view.getWidth(), view.getHeight());
        }
        return true;
    }
}
