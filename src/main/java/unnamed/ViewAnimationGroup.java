/*
 * Starts and cancels a list of WeakViewAnimator entries as one unit, applying a shared start
 * delay, interpolator and listener at start. The running flag makes start2 a no-op until cancel
 * runs, and cancel a no-op unless start2 ran.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public final class ViewAnimationGroup {
    public final VisibilityTask updateListener;
    public final ArrayList animators;
    public boolean running;
    public long startDelay;
    public ViewAnimationListener listener;
    public Interpolator interpolator;

    public ViewAnimationGroup() {
        // -1 marks an unset delay; start2 applies the value only when it is zero or more.
        startDelay = -1L;
        updateListener = new VisibilityTask(this);
        animators = new ArrayList();
    }

    public final void cancel() {
        if (!this.running) {
            return;
        }

        ArrayList animatorsCopy = this.animators;
        // Each animator cancels itself. running is cleared only after all of them.
        for (WeakViewAnimator animator : (ArrayList<WeakViewAnimator>) animatorsCopy) {
            animator.cancelAnimation();
        }

        this.running = false;
    }

    public final void start2() {
        if (this.running) return;

        for (WeakViewAnimator animator : (ArrayList<WeakViewAnimator>) this.animators) {
            if (startDelay >= 0L) {
                animator.setDuration2(startDelay);
            }

            Interpolator timeInterpolator = this.interpolator;
            if (timeInterpolator != null) {
                // Views are held weakly; an animator whose view is already gone is skipped for
                // both the interpolator and the start.
                View view = (View) animator.viewRef.get();
                if (view != null) {
                    view.animate().setInterpolator(timeInterpolator);
                }
            }

            // The shared updateListener is installed only when a group listener exists; the group
            // listener itself is not handed to the animators.
            if (listener != null) {
                animator.setListener2(this.updateListener);
            }

            View view = (View) animator.viewRef.get();
            if (view != null) {
                view.animate().start();
            }
        }

        // running is set only after every animator has been started.
        this.running = true;
    }
}
