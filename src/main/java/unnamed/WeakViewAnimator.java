/*
 * Forwards property-animation calls to a view held only through a WeakReference, so holding this
 * object does not keep the view alive. Each method fetches the view first and does nothing once it
 * has been collected. All calls go to the animator returned by the view's animate(), so
 * setDuration and setListener act on the same animator as setAlpha and setTranslationY.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public final class WeakViewAnimator {
    public final WeakReference viewRef;

    public WeakViewAnimator(View view) {
        this.viewRef = new WeakReference(view);
    }

    public final void setAlpha(float value) {
        View view = (View) this.viewRef.get();
        if (view != null) {
            view.animate().alpha(value);
        }
    }

    public final void cancelAnimation() {
        View view = (View) this.viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    public final void setDuration(long duration) {
        View view = (View) this.viewRef.get();
        if (view != null) {
            view.animate().setDuration(duration);
        }
    }

    public final void setListener(ViewAnimationListener listener) {
        View view = (View) this.viewRef.get();
        if (view != null) {
            if (listener != null) {
                // A non-null listener is wrapped in AnimatorListenerBridge with mode 2; null
                // clears any listener already set.
                view.animate().setListener(new AnimatorListenerBridge(2, view, listener));
            } else {
                view.animate().setListener(null);
            }
        }
    }

    public final void setTranslationY(float value) {
        View view = (View) this.viewRef.get();
        if (view != null) {
            view.animate().translationY(value);
        }
    }
}
