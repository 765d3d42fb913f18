package io.intercom.android.sdk.activities;

import android.content.Context;
import android.content.Intent;

import io.intercom.android.sdk.models.Participant;
import io.intercom.android.sdk.models.j;

/**
 * Stand-in for the Intercom SDK's post screen (the tree lacks it): a teammate's post in full, opened
 * from its snippet, shown as the note screen shows a note; buildIntent() makes its intent.
 */
public class IntercomPostActivity extends IntercomNoteActivity {
    public static Intent buildIntent(Context context, j part, String conversationId, Participant admin, boolean hasAdmin, boolean fromSnippet) {
        return n(context, part, conversationId, admin, hasAdmin).setClass(context, IntercomPostActivity.class).putExtra("from_snippet", fromSnippet);
    }
}
