package unnamed;

import android.content.Context;
import android.content.Intent;

public final class ActivityIntentFactory {
    /** An intent for activityClass on conversationId (mask: the arguments left at their defaults). */
    public static Intent create(Context context, String articleId, boolean openKeyboard, String ticketId, String conversationId, Class activityClass, Object transition, int mask) {
        return new Intent(context, activityClass).putExtra("conversation_id", conversationId).putExtra("open_keyboard", openKeyboard);
    }
}
