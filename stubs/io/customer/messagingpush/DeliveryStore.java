// Stand-in for the Customer.io push module's store of received deliveries (not served): each
// delivery id is kept with the first token it came with, and its "delivered" metric is reported
// through the SDK's instance once, when stored.
package io.customer.messagingpush;

import java.util.LinkedHashMap;
import java.util.Map;

import io.customer.sdk.CustomerIoSdk;

public final class DeliveryStore {
    public final Map<String, String> deliveries = new LinkedHashMap<>();

    public synchronized boolean contains(String deliveryId) {
        return deliveries.containsKey(deliveryId);
    }

    public void put(String deliveryId, String deliveryToken) {
        synchronized (this) {
            deliveries.put(deliveryId, deliveryToken);
        }
        CustomerIoSdk sdk = CustomerIoSdk.instance;
        if (sdk != null) {
            sdk.trackMetric(deliveryId, deliveryToken, "delivered");
        }
    }
}
