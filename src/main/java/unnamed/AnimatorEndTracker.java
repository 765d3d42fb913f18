/*
 * Listens to an Android animator and, when it ends without a cancel, adds the type reported by
 * typeSource to the completedTypes set. The caller supplies that set, so several trackers can fill
 * one set. Its linked-hash order keeps the order of first completion and drops duplicates.
 */
package unnamed;

import android.animation.Animator;

import com.mapbox.maps.plugin.animation.CameraAnimatorType;

import java.util.LinkedHashSet;

public final class AnimatorEndTracker implements Animator.AnimatorListener {
    /**
     * Only onAnimationCancel writes this flag, and only to true, so a cancel before the end call
     * stops the type from being recorded.
     */
    public boolean cancelled;
    public final LinkedHashSet completedTypes;
    public final BaseAnimator typeSource;

    public AnimatorEndTracker(LinkedHashSet linkedHashSet, BaseAnimator baseAnimator) {
        this.completedTypes = linkedHashSet;
        this.typeSource = baseAnimator;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        animator.getClass();
        this.cancelled = true;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        animator.getClass();
        if (this.cancelled) {
            return;
        }
        // The recorded type comes from typeSource, not from the animator passed to this callback.
        CameraAnimatorType cameraAnimatorType = this.typeSource.getType();
        this.completedTypes.add(cameraAnimatorType);
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
        animator.getClass();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        animator.getClass();
    }
}
