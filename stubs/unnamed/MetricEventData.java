// Stand-in for the Customer.io SDK's push metric event (not served): the metric of a delivery, with the
// device token it was sent to; the SDK tracks it when it is called with one or finds one on its event bus.
package unnamed;

import io.customer.sdk.SdkEvent;
import io.customer.sdk.events.Metric;

public final class MetricEventData extends SdkEvent {
    public final Metric metric;
    public final String deliveryId;
    public final String deliveryToken;

    public MetricEventData(Metric metric, String deliveryId, String deliveryToken) {
        this.metric = metric;
        this.deliveryId = deliveryId;
        this.deliveryToken = deliveryToken;
    }
}
