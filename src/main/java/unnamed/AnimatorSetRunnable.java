/*
 * Runs one of two actions on an AnimatorSet when it is invoked as a no-argument Kotlin function,
 * chosen by the kind fixed at construction. Kind 0 cancels the set and releases each child
 * animation against the tracker's target. Any other kind starts the set and records it in the
 * tracker as the current one.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AnimatorSetRunnable extends LambdaBase implements Function0 {
   public final int kind;
   public final AnimatorSet animatorSet;
   public final TaskTracker holder;

   public AnimatorSetRunnable(AnimatorSet animatorSet, TaskTracker holder, int kind) {
      super(0);
      this.kind = kind;
      this.animatorSet = animatorSet;
      this.holder = holder;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      TaskTracker holder = this.holder;
      AnimatorSet animatorSet = this.animatorSet;
      switch (kind) {
      case 0: {
         animatorSet.cancel();
         Iterable childAnimations = animatorSet.getChildAnimations();
         childAnimations.getClass();
         Iterator iterator = childAnimations.iterator();
         while (iterator.hasNext()) {
            ValueAnimator[] animators = new ValueAnimator[1];
            Animator animator = (Animator) iterator.next();
            AnimatorTarget target = (AnimatorTarget) holder.target;
            animator.getClass();
            // Every child must be a ValueAnimator; any other Animator subtype fails this cast with
            // a ClassCastException.
            animators[0] = (ValueAnimator) animator;
            CloseUtils.release(target, animators);
         }
         return Unit.INSTANCE;
      }
      default:
         animatorSet.start();
         holder.current = animatorSet;
         return Unit.INSTANCE;
      }
   }
}
