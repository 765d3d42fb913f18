// Stand-in for the customer_io Flutter plugin's live notification module (not served): the receiver of its
// end handler; the live notifications of the SDK's instance, or null before the SDK starts.
package unnamed;

import io.customer.sdk.CustomerIoSdk;
import liveNotification.LiveNotificationManager;

public final class LiveNotificationBridge {
    public LiveNotificationManager liveNotifications() {
        CustomerIoSdk sdk = CustomerIoSdk.instance;
        return sdk == null ? null : sdk.liveNotifications();
    }
}
