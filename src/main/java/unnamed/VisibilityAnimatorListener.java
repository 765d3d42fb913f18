/*
 * Reacts to the start and end of a panel animation by changing which PanelController views are
 * shown, with mode choosing the action. Start handlers make views visible or begin the toggle's
 * progress animation, and end handlers hide views or restore the shared controls. One listener
 * instance therefore carries both halves of a show or hide transition. Visibility values are the
 * Android View constants, 0 for VISIBLE and 4 for INVISIBLE.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Values 0 to 5 select the cases below. Mode 1 has no end action and falls to the default, and
     * any value above 5 starts by showing overlayPanel.
     */
    public final int mode;
    public final PanelController target;

    public VisibilityAnimatorListener(PanelController target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        int mode = this.mode;
        PanelController panelController = this.target;
        switch (mode) {
            // Mode 0 hides the four control views once the animation finishes; any of them may be
            // null and is then skipped.
            case 0:
                View view5 = panelController.topControls;
                if (view5 != null) {
                    view5.setVisibility(4);
                }
                View view6 = panelController.centerControls;
                if (view6 != null) {
                    view6.setVisibility(4);
                }
                View view7 = panelController.bottomControls;
                if (view7 != null) {
                    view7.setVisibility(4);
                }
                View view8 = panelController.extraControls;
                if (view8 != null) {
                    view8.setVisibility(4);
                    return;
                }
                return;
            // Modes 2 and 3 act the same: the controls are made invisible at start and visible
            // again at end.
            case 2:
                panelController.setControlsVisibility(0);
                return;
            case 3:
                panelController.setControlsVisibility(0);
                return;
            // Mode 4 hides overlayPanel at end while its start showed slidingPanel. Mode 5 does
            // the reverse, so each mode swaps one panel for the other.
            case 4:
                View view9 = panelController.overlayPanel;
                if (view9 != null) {
                    view9.setVisibility(4);
                    return;
                }
                return;
            case 5:
                View view10 = panelController.slidingPanel;
                if (view10 != null) {
                    view10.setVisibility(4);
                    return;
                }
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        int mode = this.mode;
        PanelController panelController = this.target;
        switch (mode) {
            case 0:
                View view = panelController.toggleView;
                // The toggle animates only when it is an AnimatedToggleView and the panel is not
                // locked; a null toggle fails instanceof and is skipped.
                if ((view instanceof AnimatedToggleView) && !panelController.locked) {
                    AnimatedToggleView animatedToggleView = (AnimatedToggleView) view;
                    ValueAnimator valueAnimator = animatedToggleView.progressAnimator;
                    // Cancelling first makes the new run start from the current progress, so the
                    // old animation does not keep overwriting it.
                    if (valueAnimator.isStarted()) {
                        valueAnimator.cancel();
                    }
                    valueAnimator.setFloatValues(new float[]{animatedToggleView.progress, 0.0f});
                    valueAnimator.setDuration(250);
                    valueAnimator.start();
                    return;
                }
                return;
            case 1:
                View view2 = panelController.topControls;
                if (view2 != null) {
                    view2.setVisibility(0);
                }
                View view3 = panelController.centerControls;
                if (view3 != null) {
                    view3.setVisibility(0);
                }
                View view4 = panelController.bottomControls;
                if (view4 != null) {
                    view4.setVisibility(0);
                }
                View view5 = panelController.extraControls;
                if (view5 != null) {
                    // extraControls is shown only when the panel is locked and is otherwise kept
                    // invisible.
                    view5.setVisibility(panelController.locked ? 0 : 4);
                }
                View view6 = panelController.toggleView;
                if ((view6 instanceof AnimatedToggleView) && !panelController.locked) {
                    AnimatedToggleView animatedToggleView = (AnimatedToggleView) view6;
                    ValueAnimator valueAnimator = animatedToggleView.progressAnimator;
                    if (valueAnimator.isStarted()) {
                        valueAnimator.cancel();
                    }
                    animatedToggleView.reversing = false;
                    valueAnimator.setFloatValues(new float[]{animatedToggleView.progress, 1.0f});
                    valueAnimator.setDuration(250);
                    valueAnimator.start();
                    return;
                }
                return;
            case 2:
                panelController.setControlsVisibility(4);
                return;
            case 3:
                panelController.setControlsVisibility(4);
                return;
            case 4:
                View view7 = panelController.slidingPanel;
                if (view7 != null) {
                    view7.setVisibility(0);
                    // The sliding panel starts one full width to the right, both by translation
                    // and by scroll offset; a 300-pixel-wide panel gets translationX 300 and
                    // scrollX 300.
                    view7.setTranslationX((float) view7.getWidth());
                    view7.scrollTo(view7.getWidth(), 0);
                    return;
                }
                return;
            default:
                View view8 = panelController.overlayPanel;
                if (view8 != null) {
                    view8.setVisibility(0);
                }
                return;
        }
    }
}
