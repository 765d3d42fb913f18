// Stand-in for the Customer.io push module's dependencies (not served): the application it was
// registered with, the store of received deliveries, the logger and the executor of live
// notification tasks.
package io.customer.messagingpush;

import android.content.Context;

import io.customer.sdk.AppLogging;
import io.customer.sdk.SdkLoggerImpl;

public final class PushModule {
    public static final PushModule instance = new PushModule();

    public Context context;
    public final DeliveryStore deliveryStore = new DeliveryStore();
    public final LiveNotificationExecutor executor = new LiveNotificationExecutor();

    public void register(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
    }

    public SdkLoggerImpl logger() {
        return (SdkLoggerImpl) AppLogging.instance.getLogger();
    }
}
