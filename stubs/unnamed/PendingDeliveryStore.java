// Stand-in for the Customer.io push module's store of received deliveries (not served): each delivery id with
// the token it came with.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PendingDeliveryStore {
    public final Map<String, String> deliveries = new LinkedHashMap<>();

    public synchronized void add(String deliveryId, String deliveryToken) {
        deliveries.put(deliveryId, deliveryToken);
    }

    public synchronized boolean contains(String deliveryId) {
        return deliveries.containsKey(deliveryId);
    }
}
