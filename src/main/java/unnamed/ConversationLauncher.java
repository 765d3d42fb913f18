package unnamed;

import android.app.Activity;
import android.view.View;

import com.talravel.android.R;

import io.intercom.android.sdk.Intercom;

import java.util.List;

/**
 * Puts up the snippets of the waiting conversations (kind 5) in place of the launcher, unless the
 * overlays' state has moved on (another key) or they may no longer show.
 */
public final class ConversationLauncher implements Runnable {
    public final String key;
    public final InAppOverlayManager manager;
    public final List conversations;
    public final Intercom.Visibility visibility;
    public final Activity activity;
    public final int kind;

    public ConversationLauncher(String key, InAppOverlayManager manager, List conversations, Intercom.Visibility visibility, Activity activity, int kind) {
        this.key = key;
        this.manager = manager;
        this.conversations = conversations;
        this.visibility = visibility;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!key.equals(manager.visibilityStore.key) || !manager.canShowConversationList(conversations, visibility, activity)) return;
        View launcher = activity.findViewById(R.id.intercom_launcher);
        if (launcher != null) ((android.view.ViewGroup) launcher.getParent()).removeView(launcher);
        manager.overlayController.showConversations(conversations, activity);
    }
}
