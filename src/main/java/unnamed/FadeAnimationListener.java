/*
 * Animator listener that finishes a caption swap on an IndicatorController: at start it readies
 * the incoming text view, at end it records the new caption state, hides the outgoing view and
 * restores the incoming one's final look.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

public final class FadeAnimationListener extends AnimatorListenerAdapter {
    public final TextView hiddenView;
    public final int hiddenViewState;
    public final TextView shownView;
    public final int newState;
    public final IndicatorController controller;

    public FadeAnimationListener(IndicatorController controller, int newState, TextView hiddenView, int hiddenViewState, TextView shownView) {
        super();
        this.controller = controller;
        this.newState = newState;
        this.hiddenView = hiddenView;
        this.hiddenViewState = hiddenViewState;
        this.shownView = shownView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        IndicatorController controller = this.controller;
        // Clearing captionAnimator marks that no caption animation is running any more.
        controller.captionState = this.newState;
        controller.captionAnimator = null;
        TextView textView = this.hiddenView;
        if (textView != null) {
            // 4 is View.INVISIBLE, so the view keeps its layout space; when the hidden view's
            // state was 1, the controller's error text is also cleared.
            textView.setVisibility(4);
            int state = this.hiddenViewState;
            if (state == 1) {
                TextView errorView = this.controller.errorView;
                if (errorView != null) {
                    errorView.setText((CharSequence) null);
                }
            }
        }
        TextView shownView = this.shownView;
        if (shownView != null) {
            // Sets the final position and opacity directly, whatever values the animator last
            // applied.
            shownView.setTranslationY(0.0f);
            shownView.setAlpha(1.0f);
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animation) {
        TextView textView = this.shownView;
        if (textView != null) {
            // Made visible (0 is View.VISIBLE) but fully transparent, so it can fade in.
            textView.setVisibility(0);
            textView.setAlpha(0.0f);
        }
    }
}
