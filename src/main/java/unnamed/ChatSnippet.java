/*
 * Builds and drives one conversation snippet view. inflateView creates the container from the
 * snippet layout, sizes and scales it by stack position and binds the title and body text, then
 * showSnippet adds it to the root and fades it in. A newer conversation goes through
 * showConversation, which rebinds the same container rather than inflating again, and
 * setStackPosition moves it when the stack changes. The container field is only set by
 * inflateView, so bind and showSnippet need it to have run first.
 */
package unnamed;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talravel.android.R;

import io.intercom.android.sdk.models.Conversation;

/**
 * A chat conversation's snippet over the app: who wrote (buildTitle) and what, at the bottom of the
 * overlay root, stacked by its position; the swipe listener's touches move, open or throw it away.
 */
public final class ChatSnippet extends ConversationSnippetSwipeListener {
    public ChatSnippet(Context context, Conversation conversation, int scalePosition, int stackPosition, ConversationNavigator navigator, Provider appConfigProvider) {
        super(context, conversation, scalePosition, stackPosition, navigator, appConfigProvider);
    }

    @Override
    public void inflateView(ViewGroup root, LayoutInflater inflater, boolean attach, int position) {
        container = (ViewGroup) inflater.inflate(R.layout.intercom_snippet, root, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.bottomMargin = computeBottomMargin(context, position, offset);
        container.setLayoutParams(params);
        // Each step back in the stack narrows the snippet by 5%: position 0 keeps full width, and
        // position 2 is scaled to 0.9.
        container.setScaleX(1.0f - position * 0.05f);
        container.setOnTouchListener(this);
        bind();
        // With attach false, the container stays detached until showSnippet adds it.
        if (attach) root.addView(container);
    }

    private void bind() {
        ((TextView) container.findViewById(R.id.intercom_snippet_title)).setText(buildTitle());
        ((TextView) container.findViewById(R.id.intercom_snippet_text)).setText(conversation.s().body);
    }

    @Override
    public void onDragStart(View view) {
        view.animate().cancel();
    }

    @Override
    public void resetPosition(View view) {
        view.animate().cancel();
    }

    @Override
    public void showConversation(Conversation conversation, SnippetAction action) {
        this.conversation = conversation;
        bind();
        if (action != null) action.run();
    }

    @Override
    public void showSnippet(ViewGroup root, AnimatorListenerAdapter listener) {
        // the front snippet (position 0) is drawn over those behind it
        if (stackPosition == 0) root.addView(container);
        else root.addView(container, 0);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(container, View.ALPHA, 0.0f, 1.0f).setDuration(200L);
        if (listener != null) fadeIn.addListener(listener);
        fadeIn.start();
    }

    @Override
    public void setStackPosition(int position) {
        // Only scalePosition changes here, while stackPosition, which showSnippet reads for
        // drawing order, keeps its old value.
        scalePosition = position;
        animateStackOffset(context);
    }
}
