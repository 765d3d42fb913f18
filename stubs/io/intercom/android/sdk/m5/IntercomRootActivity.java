package io.intercom.android.sdk.m5;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.models.Conversation;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ConversationActions;
import unnamed.IntercomDataLayer;
import unnamed.LocaleAwareActivity;

/**
 * Stand-in for the Intercom SDK's messenger root screen (the tree lacks it; the messenger's screens
 * are issue 22's), as a tapped notification opens it: on a conversation (extra conversation_id) it
 * fetches the conversation, shows each part as "author: body" and, through the tree's
 * ConversationActions, reports it opened, which reads it; on the conversations (extra destination)
 * it lists the user's conversations.
 */
public class IntercomRootActivity extends LocaleAwareActivity {
    public LinearLayout list;

    public IntercomRootActivity() {
        super(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        setContentView(list);
        String conversationId = getIntent().getStringExtra("conversation_id");
        try {
            if (conversationId != null) {
                JSONObject conversation = Intercom.client().post("conversations/" + conversationId + "/fetch", new JSONObject())
                        .getJSONObject("conversation");
                JSONArray parts = conversation.getJSONArray("parts");
                for (int i = 0; i < parts.length(); i++) {
                    add(parts.getJSONObject(i).optString("author") + ": " + parts.getJSONObject(i).optString("body"));
                }
                new ConversationActions(IntercomDataLayer.get().services).trackConversationOpened(new Conversation(conversation));
            } else {
                JSONArray conversations = Intercom.client().post("conversations/list", new JSONObject()).getJSONArray("conversations");
                for (int i = 0; i < conversations.length(); i++) {
                    JSONObject conversation = conversations.getJSONObject(i);
                    JSONArray parts = conversation.getJSONArray("parts");
                    add("conversation " + conversation.optString("id") + " (" + conversation.optString("notification_status") + "): "
                            + parts.getJSONObject(parts.length() - 1).optString("body"));
                }
            }
        } catch (Exception e) {
            Log.w("Intercom", "The messenger cannot load: " + e);
            add("The messenger cannot load right now.");
        }
    }

    private void add(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        list.addView(view);
    }
}
