package io.intercom.android.sdk.push;

import android.app.Application;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.IntercomError;
import io.intercom.android.sdk.IntercomStatusCallback;
import io.intercom.android.sdk.m5.push.NotificationChannel;

import java.util.Map;

import org.json.JSONObject;

import unnamed.ChannelNotificationTask;
import unnamed.ConversationPushData;
import unnamed.Destination;
import unnamed.UrlDestination;

/**
 * Stand-in for the Intercom SDK's push client (the tree lacks it): the app hands it its push token,
 * which goes to the API for the current user, and the push messages it receives. A conversation
 * push becomes the tree's ConversationPushData, which ChannelNotificationTask merges into the
 * conversation's notification group and shows; the unread count is then asked for again.
 */
public final class IntercomPushClient {
    public void sendTokenToIntercom(Application application, String token, IntercomStatusCallback callback) {
        try {
            Intercom.client().post("device_tokens", new JSONObject().put("device_token", token));
            callback.onSuccess();
        } catch (Intercom.ApiException e) {
            callback.onFailure(new IntercomError(e.status, e.code + ": " + e.getMessage()));
        } catch (Exception e) {
            callback.onFailure(new IntercomError(-1, String.valueOf(e)));
        }
    }

    /** Shows an Intercom conversation push; gives false for a message that is not Intercom's. */
    public boolean handlePush(Application application, Map<String, String> message) {
        if (!"intercom_sdk".equals(message.get("receiver")) || message.get("conversation_id") == null) return false;
        String text = message.getOrDefault("message", "");
        String attachment = message.get("attachment_url");
        ConversationPushData push = new ConversationPushData(message.getOrDefault("author_name", ""),
                message.getOrDefault("image_url", ""), message.get("conversation_id"),
                attachment == null ? new Destination(text) : new UrlDestination(text, attachment),
                "true".equals(message.get("is_new_conversation")));
        new ChannelNotificationTask(System.currentTimeMillis(), push, application, NotificationChannel.CHAT_REPLIES_CHANNEL).invoke();
        Intercom.client().refreshUnreadConversationCount();
        return true;
    }
}
