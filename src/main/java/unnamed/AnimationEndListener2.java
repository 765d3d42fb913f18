/*
 * Runs the clean-up step for an animation end, chosen by the `variant` given at construction.
 * Variant 0 hands an `AnimationStateTask` to the state's `execute`. Any other variant detaches the
 * state's view from its parent. Both branches then pass a `ContainerViewsTask` to `xza.e` with the
 * container, the view list and the manager's overlay controller.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class AnimationEndListener2 extends AnimatorListenerAdapter {
    public final int variant;
    public final AnimationState state;
    public final InAppOverlayManager transition;
    public final ViewGroup container;
    public final List views;

    public AnimationEndListener2(AnimationState state, InAppOverlayManager manager, ViewGroup container,
            List list, int i) {
        this.variant = i;
        this.state = state;
        this.transition = manager;
        this.container = container;
        this.views = list;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int i = this.variant;
        List list = this.views;
        ViewGroup container2 = this.container;
        InAppOverlayManager manager = this.transition;
        AnimationState state = this.state;
        // Only 0 has its own branch; every other value, negative ones included, takes the default
        // branch.
        switch (i) {
            case 0:
                state.execute(new AnimationStateTask(state, 1));
                ConversationNavigator conversationNavigator = manager.overlayController;
                xza.e(container2, new ContainerViewsTask(0, conversationNavigator, list, container2));
                return;
            default:
                View view = state.view;
                // A view with no parent is already detached, and `getParent` would return null
                // here, so removal is skipped rather than casting null.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                ConversationNavigator conversationNavigator2 = manager.overlayController;
                xza.e(container2, new ContainerViewsTask(0, conversationNavigator2, list, container2));
                return;
        }
    }
}
