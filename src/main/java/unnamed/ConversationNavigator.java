/*
 * Tracks the snippets on screen in holders, one per conversation id; showConversations() and
 * dismiss() both change this map. showConversations() inflates each new snippet into the
 * activity's overlay root using a locale-wrapped inflater, updates existing ones in place, and
 * removes any id missing from the new list. dismiss() also asks the app store to drop the
 * conversation, so it does not come back through the hub state. bottomPadding is read only when a
 * snippet is created, so changing it later affects only snippets made after that.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.intercom.android.sdk.models.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The snippets over the app's activity, one holder per conversation id: showConversations() puts
 * up a snippet for each conversation not yet shown (the first in front), restacks the others and
 * takes away those no longer listed; dismiss() takes one away and hides its conversation.
 */
public final class ConversationNavigator {
    public final LayoutInflater inflater;
    public final Handler handler;
    public final InAppOverlayManager overlayManager;
    public final MetricTracker metricTracker;
    public final Provider appConfigProvider;
    public final LocaleContextWrapper localeProvider;
    /**
     * Maps each conversation id string to the NotificationHolder of its snippet.
     */
    public final HashMap holders = new HashMap();
    public int bottomPadding;
    public int pillY;

    public ConversationNavigator(LayoutInflater inflater, Handler handler, InAppOverlayManager overlayManager, MetricTracker metricTracker, Provider appConfigProvider, LocaleContextWrapper localeProvider) {
        this.inflater = inflater;
        this.handler = handler;
        this.overlayManager = overlayManager;
        this.metricTracker = metricTracker;
        this.appConfigProvider = appConfigProvider;
        this.localeProvider = localeProvider;
    }

    public void showConversations(List conversations, Activity activity) {
        ViewGroup root = overlayManager.getOrCreateOverlayRoot(activity);
        // cloneInContext gives views inflated here the locale-wrapped context while leaving the
        // shared inflater as it is.
        LayoutInflater localized = inflater.cloneInContext(localeProvider.wrapContext(activity));
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < conversations.size(); i++) {
            Conversation conversation = (Conversation) conversations.get(i);
            listed.add(conversation.f());
            NotificationHolder holder = (NotificationHolder) holders.get(conversation.f());
            if (holder == null) {
                ConversationSnippetSwipeListener listener = new ChatSnippet(activity, conversation, i, i, this, appConfigProvider);
                holder = new NotificationHolder(listener, i, bottomPadding);
                // The offset is set before inflateView, and the holder's view is taken only after
                // it, because the container exists only once the snippet is inflated.
                listener.offset = bottomPadding;
                listener.inflateView(root, localized, false, i);
                holder.view = listener.container;
                listener.showSnippet(root, null);
                holders.put(conversation.f(), holder);
            } else {
                holder.listener.showConversation(conversation, null);
                // The snippet is restacked only when its position changes; for example, when the
                // front snippet leaves, the one at 1 moves to 0.
                if (holder.placement != i) {
                    holder.placement = i;
                    holder.listener.setStackPosition(i);
                }
            }
        }
        // The loop runs over a copy of the keys so it can remove entries from holders as it goes.
        // For example, with held ids a, b and c and a new list of only b, the snippets for a and c
        // are removed.
        for (Object id : new ArrayList<>(holders.keySet())) {
            if (!listed.contains(id)) ((NotificationHolder) holders.remove(id)).listener.removeFromContainer();
        }
    }

    /** The user threw a snippet away: it goes, and its conversation leaves the hub state's list. */
    public void dismiss(ConversationSnippetSwipeListener listener) {
        listener.removeFromContainer();
        // Once the id is dropped, a later showConversations() that lists this conversation again
        // creates a new snippet for it.
        holders.remove(listener.conversation.f());
        overlayManager.appStore.removeConversationById(listener.conversation.f());
    }
}
