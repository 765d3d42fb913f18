/*
 * Listener for one half of a view swap animation. Mode 0 tracks the old holder and any other mode
 * the new one. When the animation ends, it detaches itself and resets the view's alpha and
 * translation. It then reports the holder finished, removes it from the owner's running animations
 * and lets the owner complete if idle.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewSwapAnimationListener extends AnimatorListenerAdapter {
    public final int mode;
    public final ViewSwapAdapter owner;
    public final ViewHolderPair holder;
    public final ViewPropertyAnimator animator;
    public final View view;

    public ViewSwapAnimationListener(ViewSwapAdapter owner, ViewHolderPair holder, ViewPropertyAnimator animator, View view, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
        this.animator = animator;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        int mode = this.mode;
        ViewHolderPair holder = this.holder;
        ViewSwapAdapter owner = this.owner;
        View view = this.view;
        ViewPropertyAnimator animator = this.animator;
        switch (mode) {
            case 0:
                // The listener is cleared first so that later animations run on this
                // ViewPropertyAnimator do not call back into it.
                animator.setListener(null);
                // Alpha 1 and zero translation put the view back to its resting state.
                view.setAlpha(1.0F);
                view.setTranslationX(0.0F);
                view.setTranslationY(0.0F);
                // The holder is reported finished and removed from runningAnimations before
                // finishIfIdle runs, so that check sees the updated collection.
                owner.finishAnimation(holder.oldHolder);
                owner.runningAnimations.remove(holder.oldHolder);
                owner.finishIfIdle();
                return;
            default:
                animator.setListener(null);
                view.setAlpha(1.0F);
                view.setTranslationX(0.0F);
                view.setTranslationY(0.0F);
                owner.finishAnimation(holder.newHolder);
                owner.runningAnimations.remove(holder.newHolder);
                owner.finishIfIdle();
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Start does nothing beyond a null check on owner, in every mode.
        switch (mode) {
            case 0:
                owner.getClass();
                return;
            default:
                owner.getClass();
        }
    }
}
