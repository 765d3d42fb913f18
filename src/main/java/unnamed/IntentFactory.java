package unnamed;

import android.content.Context;
import android.content.Intent;

/** Intents that open the messenger's root screen on a target (a ReplyTarget or ConversationsTarget). */
public final class IntentFactory {
    public static final String ROOT_ACTIVITY = "io.intercom.android.sdk.m5.IntercomRootActivity";

    public static Intent replyIntent(Context context, Object target, int flags) {
        Intent intent = new Intent().setClassName(context, ROOT_ACTIVITY);
        if (target instanceof ReplyTarget) {
            ReplyTarget reply = (ReplyTarget) target;
            intent.putExtra("conversation_id", reply.conversationId).putExtra("initial_message", reply.initialMessage)
                    .putExtra("open_keyboard", reply.openKeyboard);
        } else {
            intent.putExtra("destination", "conversations");
        }
        // 4: a new task, as the messenger opens from outside the app
        if ((flags & 4) != 0) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** An intent that opens the messenger's root screen on a screen's navigation arguments (extra "args"). */
    public static Intent createIntent(Context context, NavigationLinks args, int flags) {
        Intent intent = new Intent().setClassName(context, ROOT_ACTIVITY).putExtra("args", args);
        if ((flags & 4) != 0) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
