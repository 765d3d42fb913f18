/*
 * On each animation frame, copies the animator's current integer into the params' bottom margin
 * and applies the params again to the swipe listener's container, so the container slides to its
 * stack position.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

/** Moves a snippet's container to its stack margin (kind 0) along with the animator. */
public final class LayoutParamsUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final ConversationSnippetSwipeListener listener;
    public final FrameLayout.LayoutParams params;

    public LayoutParamsUpdater(int kind, ConversationSnippetSwipeListener listener, FrameLayout.LayoutParams params) {
        this.kind = kind;
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values, as ofInt does; a float animator would fail
        // this cast.
        params.bottomMargin = (Integer) animator.getAnimatedValue();
        // Setting the params again requests a new layout, which changing the field alone does not.
        listener.container.setLayoutParams(params);
    }
}
