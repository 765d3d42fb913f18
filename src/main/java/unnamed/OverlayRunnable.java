package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talravel.android.R;

import io.intercom.android.sdk.Intercom;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Runs once the overlay root is laid out (kind 1: the launcher): puts the launcher button in the
 * root's corner unless it is there, with the user's unread conversation count on its badge; tapping
 * it opens the messenger on the user's conversations. Snippets left over go.
 */
public final class OverlayRunnable implements Function1<View, Unit> {
    public final Activity activity;
    public final InAppOverlayManager manager;
    public final ViewGroup root;
    public final int kind;

    public OverlayRunnable(Activity activity, InAppOverlayManager manager, ViewGroup root, int kind) {
        this.activity = activity;
        this.manager = manager;
        this.root = root;
        this.kind = kind;
    }

    @Override
    public Unit invoke(View view) {
        for (Object holder : manager.overlayController.holders.values()) ((NotificationHolder) holder).listener.removeFromContainer();
        manager.overlayController.holders.clear();
        View launcher = root.findViewById(R.id.intercom_launcher);
        if (launcher == null) {
            launcher = manager.overlayController.inflater.inflate(R.layout.intercom_launcher, root, false);
            launcher.setOnClickListener(v -> activity.startActivity(IntentFactory.replyIntent(activity, ConversationsTarget.INSTANCE, 0)));
            root.addView(launcher);
        }
        int unread = Intercom.client().getUnreadConversationCount();
        TextView badge = launcher.findViewById(R.id.intercom_launcher_badge);
        badge.setText(String.valueOf(unread));
        badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        return Unit.INSTANCE;
    }
}
