// Stand-in for the Customer.io push module's view of a received push (not served): the message and
// its data as a Bundle, made once, on first use.
package io.customer.messagingpush;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public final class ReceivedPush {
    public final RemoteMessage message;
    private Bundle data;

    public ReceivedPush(RemoteMessage message) {
        this.message = message;
    }

    public synchronized Bundle data() {
        if (data == null) {
            data = new Bundle();
            for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                data.putString(entry.getKey(), entry.getValue());
            }
        }
        return data;
    }
}
