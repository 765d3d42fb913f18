package io.intercom.android.sdk.m5;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.m5.conversation.ui.ConversationScreenKt;
import io.intercom.android.sdk.m5.home.ui.HomeScreenKt;
import io.intercom.android.sdk.models.Conversation;

import org.json.JSONObject;

import io.intercom.android.sdk.m5.helpcenter.ui.HelpCenterScreensKt;

import unnamed.ConversationActions;
import unnamed.HelpCenterCollectionsArgs;
import unnamed.IntercomDataLayer;
import unnamed.LocaleAwareActivity;

/**
 * Stand-in for the Intercom SDK's messenger root screen (the tree lacks it; the messenger's screens
 * are issue 22's), as a tapped notification opens it: on a conversation (extra conversation_id) it
 * fetches the conversation, shows it (ConversationScreen.kt: its parts in the tree's message list,
 * then the composer) and, through the tree's ConversationActions, reports it opened, which reads it; else the messenger's home, or on the
 * conversations (extra destination) the user's conversations (HomeScreen.kt).
 */
public class IntercomRootActivity extends LocaleAwareActivity {
    public LinearLayout list;

    public IntercomRootActivity() {
        super(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the help center's navigation arguments (IntentFactory.createIntent): the help center's screens
        if (getIntent().getParcelableExtra("args") instanceof HelpCenterCollectionsArgs) {
            HelpCenterScreensKt.showHelpCenter(this, (HelpCenterCollectionsArgs) getIntent().getParcelableExtra("args"));
            return;
        }
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        setContentView(list);
        String conversationId = getIntent().getStringExtra("conversation_id");
        try {
            if (conversationId != null) {
                JSONObject conversation = Intercom.client().post("conversations/" + conversationId + "/fetch", new JSONObject())
                        .getJSONObject("conversation");
                ConversationScreenKt.showConversation(this, conversationId, conversation);
                new ConversationActions(IntercomDataLayer.get().services).trackConversationOpened(new Conversation(conversation));
            } else {
                // the messenger's home, or (destination "conversations") the user's conversations
                HomeScreenKt.showMessenger(this, getIntent().getStringExtra("destination"));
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
