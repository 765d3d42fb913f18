/*
 * Flattens an inbox message into a map with nine entries, one per field, keyed by field name. The
 * two dates become epoch milliseconds. The other fields are passed through as read.
 */
package unnamed;

import io.customer.messaginginapp.gist.data.model.InboxMessage;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * An inbox message as the customer_io plugin hands it to Dart. Moved out of the merged InstrumentUtils
 * (its inboxMessageToMap).
 */
public final class InboxMessageMapper {
    public static final Map toMap(final InboxMessage inboxMessage) {
        final String queueId = inboxMessage.getQueueId();
        final Pair queueIdEntry = new Pair("queueId", queueId);
        final String deliveryId = inboxMessage.getDeliveryId();
        final Pair deliveryIdEntry = new Pair("deliveryId", deliveryId);
        final Date expiry = inboxMessage.getExpiry();
        // A message without an expiry still gets the "expiry" key, with a null value, so the map
        // always has nine keys. An expiry one second after the epoch gives 1000L.
        final Long expiryMillis = (expiry != null) ? Long.valueOf(expiry.getTime()) : null;
        // The array is filled in the order below, and mapOf keeps that iteration order.
        final Pair[] entries = new Pair[9];
        entries[0] = queueIdEntry;
        entries[1] = deliveryIdEntry;
        entries[2] = new Pair("expiry", expiryMillis);
        // sentAt becomes epoch milliseconds like expiry, but has no null branch.
        final Long sentAtMillis = inboxMessage.getSentAt().getTime();
        entries[3] = new Pair("sentAt", sentAtMillis);
        final List<String> topics = inboxMessage.getTopics();
        entries[4] = new Pair("topics", topics);
        final String type = inboxMessage.getType();
        entries[5] = new Pair("type", type);
        final Boolean opened = inboxMessage.getOpened();
        entries[6] = new Pair("opened", opened);
        final Integer priority = inboxMessage.getPriority();
        entries[7] = new Pair("priority", priority);
        final Map<String, Object> properties = inboxMessage.getProperties();
        entries[8] = new Pair("properties", properties);
        return MapsKt.mapOf(entries);
    }
}
