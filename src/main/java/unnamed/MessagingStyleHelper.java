/*
 * Static pass-throughs that call setConversationTitle or addMessage on the given platform
 * MessagingStyle and return its result.
 */
package unnamed;

import android.app.Notification;

/**
 * Helper class for forwarding MessagingStyle calls to android.app.Notification.MessagingStyle.
 */
public abstract class MessagingStyleHelper {

    public static Notification.MessagingStyle setConversationTitle(
            Notification.MessagingStyle style, CharSequence conversationTitle) {
        return style.setConversationTitle(conversationTitle);
    }

    public static Notification.MessagingStyle addMessage(
            Notification.MessagingStyle style, Notification.MessagingStyle.Message message) {
        // The platform method returns the same style object, so further calls can chain on it.
        return style.addMessage(message);
    }
}
