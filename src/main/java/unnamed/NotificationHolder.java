package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import io.intercom.android.sdk.models.Conversation;

/** One conversation's snippet over the app: its listener and view, its place in the stack (0 in front) and the padding it sits on. */
public final class NotificationHolder {
    public final ConversationSnippetSwipeListener listener;
    public ViewGroup view;
    public int placement;
    public int bottomPadding;

    public NotificationHolder(ConversationSnippetSwipeListener listener, int placement, int bottomPadding) {
        this.listener = listener;
        this.placement = placement;
        this.bottomPadding = bottomPadding;
    }

    public Conversation conversation() {
        return listener.conversation;
    }

    public static int bottomMarginFor(Context context, int placement, int bottomPadding) {
        return ConversationSnippetSwipeListener.computeBottomMargin(context, placement, bottomPadding);
    }
}
