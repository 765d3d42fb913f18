// Stand-in for the Customer.io push module's message processor type (not served): what the push module hands
// a tapped notification's intent and a received delivery; its companion keeps the recent delivery ids.
package unnamed;

import android.content.Intent;

import io.customer.messagingpush.activity.NotificationClickReceiverActivity;

public interface PushMessageProcessor {
    PushMessageProcessorCompanion Companion = new PushMessageProcessorCompanion();

    void handleClickIntent(NotificationClickReceiverActivity activity, Intent intent);

    void recordDelivery(String deliveryId, String deliveryToken);
}
