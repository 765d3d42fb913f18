package io.intercom.android.sdk.m5;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.intercom.android.sdk.m5.conversation.ui.ConversationScreenKt;
import io.intercom.android.sdk.m5.home.ui.HomeScreenKt;
import io.intercom.android.sdk.m5.tickets.ui.TicketsScreenKt;

import io.intercom.android.sdk.m5.helpcenter.ui.HelpCenterScreensKt;

import unnamed.HelpCenterCollectionsArgs;
import unnamed.LocaleAwareActivity;

/**
 * Stand-in for the Intercom SDK's messenger root screen (the tree lacks it, as it lacks the messenger's
 * screens), as a tapped notification opens it: on a conversation (extra conversation_id) the
 * conversation screen (ConversationScreen.kt: its parts in the tree's message list, then the composer;
 * it reports the conversation opened, which reads it); else the messenger's home, or on the
 * conversations (extra destination) the user's conversations (HomeScreen.kt), on "tickets" the user's
 * tickets (TicketsScreen.kt).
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
                ConversationScreenKt.showConversation(this, conversationId);
            } else if ("tickets".equals(getIntent().getStringExtra("destination"))) {
                TicketsScreenKt.showTickets(this);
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
