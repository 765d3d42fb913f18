// Stand-in for the Customer.io push module's messaging service (not served): Firebase hands it each
// push and each new token; pushes (but a delivery seen lately: the tree's PushMessageHandler.isDuplicate) go
// to the app's NotificationTrigger.handleNotificationTrigger (and, with
// their delivery, to the Flutter plugin's background push scheduling), tokens to the SDK's instance.
package io.customer.messagingpush;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.messaging.NotificationTrigger;
import io.customer.customer_io.messagingpush.BackgroundPush;
import io.customer.sdk.CustomerIoSdk;
import unnamed.BackgroundPushScheduler;

public class CustomerIOFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // a delivery seen lately is not handled again
        String deliveryId = message.getData().get("CIO-Delivery-ID");
        String deliveryToken = message.getData().get("CIO-Delivery-Token");
        if (deliveryId != null && PushModule.instance.messageHandler.isDuplicate(deliveryId)) {
            return;
        }
        NotificationTrigger.handleNotificationTrigger(this, message, true);
        // the Flutter plugin's background handler gets each Customer.io push (when Dart saved one)
        if (deliveryId != null && deliveryToken != null) {
            BackgroundPushScheduler.scheduleBackgroundPush(this, new BackgroundPush(deliveryId, deliveryToken, message.getData()));
        }
    }

    @Override
    public void onNewToken(String token) {
        CustomerIoSdk sdk = CustomerIoSdk.instance;
        if (sdk != null) {
            sdk.registerDeviceToken(token);
        }
    }
}
