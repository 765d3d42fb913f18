package unnamed;

import io.intercom.android.sdk.metrics.MetricObject;

import java.util.function.Consumer;

/** The messenger's metrics: each one tracked goes to the sender (the API's metrics call). */
public final class MetricTracker {
    public final Consumer<MetricObject> sender;

    public MetricTracker(Consumer<MetricObject> sender) {
        this.sender = sender;
    }

    public MetricObject newMetric(String action, String object, String place, String context) {
        return new MetricObject(action, object, place, context);
    }

    public void track(MetricObject metric) {
        sender.accept(metric);
    }

    /** A conversation's part that the user opened from its snippet (code 0; posts and notes). */
    public void track(int code, String conversationId, String partId) {
        MetricObject metric = newMetric("opened", "part", "in_app", String.valueOf(code));
        metric.a(conversationId, "conversation_id");
        metric.a(partId, "part_id");
        track(metric);
    }
}
