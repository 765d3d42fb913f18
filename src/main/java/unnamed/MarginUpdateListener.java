/*
 * An animator update listener that copies each animated integer into the snippet's bottom margin
 * and reapplies the layout params to the holder's view, so the snippet moves as the animator runs.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

/** Moves a snippet's bottom margin (kind 1) along with its animator. */
public final class MarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final NotificationHolder holder;
    public final FrameLayout.LayoutParams params;

    public MarginUpdateListener(int kind, NotificationHolder holder, FrameLayout.LayoutParams params) {
        this.kind = kind;
        this.holder = holder;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animated value is cast to Integer, so the animator must produce int values; a float
        // animator would throw ClassCastException here.
        params.bottomMargin = (Integer) animator.getAnimatedValue();
        // The params change even while the holder has no view, and are applied once a view exists.
        if (holder.view != null) holder.view.setLayoutParams(params);
    }
}
