/*
 * Contract for events that expose a name and a Metric value.
 */
package unnamed;

import io.customer.sdk.events.Metric;

public interface MetricEvent {
    String getEventName();

    Metric getMetric();
}
