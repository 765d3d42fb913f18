/*
 * Records push deliveries: each new deliveryId is logged, offered to the DeliveryChannel as a
 * DeliveryEvent and passed to the DeliveryRecorder, while an id that is already among the recent
 * ones is dropped. The recent ids live in a NodeStack capped at 10 and guarded by this object's
 * monitor.
 */
package unnamed;

import io.customer.sdk.core.util.CioLogLevel;

public final class PushDeliveryTracker {
    public final PushNotificationHelper context;
    public final LazyFactory dispatcher;
    public final DeliveryChannel channel;
    public final DeliveryRecorder tracker;
    public final NodeStack recentDeliveries;

    public PushDeliveryTracker(PushNotificationHelper helper, LazyFactory provider, DeliveryChannel channel, DeliveryRecorder batchProcessor) {
        this.context = helper;
        this.dispatcher = provider;
        this.channel = channel;
        this.tracker = batchProcessor;
        this.recentDeliveries = new NodeStack();
    }

    public final void recordDelivery(String deliveryId, String token) {
        // A null token throws NullPointerException here, before the id is recorded.
        token.getClass();
        // The check and the insert share one lock, so two concurrent calls with the same id cannot
        // both pass; logging and dispatch run outside it.
        synchronized (this) {
            if (this.recentDeliveries.contains(deliveryId)) {
                return;
            }
            NodeStack window = this.recentDeliveries;
            boolean isFull = window.size >= 10;
            if (isFull) window.removeLast();
            this.recentDeliveries.addFirst(deliveryId);
        }
        CommonUtils2.getSingleton((AppLogging) this.dispatcher.payload);
        LogSink logger = this.context.logger;
        ((DefaultLogSink) logger).log(CioLogLevel.DEBUG, "Tracking push message delivered with deliveryId: ".concat(deliveryId), "Push", null);
        LogSink handoffLogger = this.context.logger;
        ((DefaultLogSink) handoffLogger).log(CioLogLevel.INFO, "appended pending entry key=".concat(deliveryId), "CIO-Push-Handoff", null);
        this.channel.offer(new DeliveryEvent(deliveryId, token));
        this.tracker.record(deliveryId, token);
    }
}
