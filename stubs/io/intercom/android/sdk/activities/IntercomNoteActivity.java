package io.intercom.android.sdk.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import io.intercom.android.sdk.models.Participant;
import io.intercom.android.sdk.models.j;

import unnamed.LocaleAwareActivity;

/**
 * Stand-in for the Intercom SDK's note screen (the tree lacks it): a teammate's note in full, opened
 * from its snippet; n() makes its intent (the part, its conversation, its teammate).
 */
public class IntercomNoteActivity extends LocaleAwareActivity {
    public static Intent n(Context context, j part, String conversationId, Participant admin, boolean hasAdmin) {
        return new Intent(context, IntercomNoteActivity.class).putExtra("conversation_id", conversationId)
                .putExtra("part_id", part.a).putExtra("body", part.body).putExtra("author", hasAdmin ? admin.getName() : "");
    }

    public IntercomNoteActivity() {
        super(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("body"));
        setContentView(text);
    }
}
