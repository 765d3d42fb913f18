package io.intercom.android.sdk.m5.bubble;

import android.app.Activity;

/** Stand-in for the Intercom SDK's bubble screen (a messenger screen): the activity a conversation bubble opens. */
public class IntercomBubbleActivity extends Activity {
}
