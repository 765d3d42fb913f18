package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** At the end of a snippet's throw off screen (kind 5): the navigator dismisses it. */
public final class AnimatorEndAction extends AnimatorListenerAdapter {
    public final int kind;
    public final ConversationSnippetSwipeListener listener;

    public AnimatorEndAction(int kind, ConversationSnippetSwipeListener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        listener.navigator.dismiss(listener);
    }
}
