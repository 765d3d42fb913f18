// Stand-in for the Customer.io push module's view of received deliveries (not served): a delivery id is
// known once the module's PushMessageHandler recorded it (its pending store keeps it with its token, and its
// "delivered" metric is handed to the SDK).
package io.customer.messagingpush;

import java.util.Map;

public final class DeliveryStore {
    private final PushModule module;
    public final Map<String, String> deliveries;

    DeliveryStore(PushModule module) {
        this.module = module;
        this.deliveries = module.pendingStore.deliveries;
    }

    public boolean contains(String deliveryId) {
        return module.pendingStore.contains(deliveryId);
    }

    public void put(String deliveryId, String deliveryToken) {
        module.messageHandler.recordDelivery(deliveryId, deliveryToken);
    }
}
