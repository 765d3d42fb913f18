// Stand-in for the Customer.io push module's click receiver (not served): a tapped notification opens it; it
// hands the intent to the module's PushMessageHandler (the "opened" metric, then the deep link in this app,
// else in another app that takes it, else this app's launcher screen) and closes.
package io.customer.messagingpush.activity;

import android.app.Activity;
import android.os.Bundle;

import io.customer.messagingpush.PushModule;

public class NotificationClickReceiverActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushModule.instance.register(this);
        PushModule.instance.messageHandler.handleClickIntent(this, getIntent());
        finish();
    }
}
