// Stand-in for the Customer.io push module's hand-off of received deliveries to the SDK (not served): each
// entry's "delivered" metric goes on the SDK's event bus, which the SDK's instance tracks through the pipeline.
package unnamed;

import io.customer.sdk.AppLogging;
import io.customer.sdk.EventBusImpl;
import io.customer.sdk.events.Metric;

public final class PendingHandoffQueue {
    public void enqueue(HandoffEntry entry) {
        ((EventBusImpl) AppLogging.instance.getEventBus()).events.emit(new MetricEventData(Metric.Delivered, entry.deliveryId, entry.deliveryToken));
    }
}
