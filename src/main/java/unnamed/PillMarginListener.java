/*
 * Each frame writes the animated value into the one params object and reapplies it, so the pill's
 * root is laid out again at that margin.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/** Moves the pill's bottom margin along with its animator. */
public final class PillMarginListener implements ValueAnimator.AnimatorUpdateListener {
    public final PillView pill;
    public final ViewGroup.MarginLayoutParams params;

    public PillMarginListener(PillView pill, ViewGroup.MarginLayoutParams params) {
        this.pill = pill;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must yield Integer values; a float animator would fail this cast.
        params.bottomMargin = (Integer) animator.getAnimatedValue();
        pill.root.setLayoutParams(params);
    }
}
