// Stand-in for the Customer.io push module's dependencies (not served): the application it was
// registered with, the store of received deliveries, the logger, the executor of live notification
// tasks, and the tree's PushMessageHandler (clicks and deliveries) with what it works with.
package io.customer.messagingpush;

import android.content.Context;

import io.customer.sdk.AppLogging;
import io.customer.sdk.SdkLoggerImpl;
import unnamed.DeepLinkUtilImpl;
import unnamed.PendingDeliveryStore;
import unnamed.PendingHandoffQueue;
import unnamed.PushMessageHandler;
import unnamed.PushModuleConfig;
import unnamed.PushNotificationHelper;

public final class PushModule {
    public static final PushModule instance = new PushModule();

    public Context context;
    public final PushModuleConfig config = new PushModuleConfig();
    public final PendingDeliveryStore pendingStore = new PendingDeliveryStore();
    public final PushMessageHandler messageHandler = new PushMessageHandler(new PushNotificationHelper(logger()), config,
            new DeepLinkUtilImpl(logger()), pendingStore, new PendingHandoffQueue());
    public final DeliveryStore deliveryStore = new DeliveryStore(this);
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
