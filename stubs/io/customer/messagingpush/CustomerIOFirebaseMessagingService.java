// Stand-in for the Customer.io push module's messaging service (not served): Firebase hands it each
// push and each new token; pushes go to the app's NotificationTrigger.handleNotificationTrigger, tokens to
// the SDK's instance.
package io.customer.messagingpush;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.messaging.NotificationTrigger;
import io.customer.sdk.CustomerIoSdk;

public class CustomerIOFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        NotificationTrigger.handleNotificationTrigger(this, message, true);
    }

    @Override
    public void onNewToken(String token) {
        CustomerIoSdk sdk = CustomerIoSdk.instance;
        if (sdk != null) {
            sdk.registerDeviceToken(token);
        }
    }
}
