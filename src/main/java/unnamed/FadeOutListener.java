package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** At the end of a snippet's fade: the faded view goes from sight and the action runs. */
public final class FadeOutListener extends AnimatorListenerAdapter {
    public final ConversationSnippetSwipeListener listener;
    public final View view;
    public final SnippetAction action;

    public FadeOutListener(ConversationSnippetSwipeListener listener, View view, SnippetAction action) {
        this.listener = listener;
        this.view = view;
        this.action = action;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.setVisibility(View.GONE);
        if (action != null) action.run();
    }
}
