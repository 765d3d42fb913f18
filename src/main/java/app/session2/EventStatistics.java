/*
 * Counts event rejections, parameter drops, truncations and storage outcomes in separate atomic
 * integers that callers can increment from any thread. getSummary turns the problem counts into a
 * short sentence. toJson exports every counter, grouped into rejection, parameter validation and
 * storage sections. Each counter is read on its own, so a snapshot taken during updates is not
 * atomic across counters.
 */
package app.session2;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thread-safe counters for event rejections, parameter drops and storage outcomes.
 */
public final class EventStatistics {

    public static final AtomicReference INSTANCE_REF = new AtomicReference<>();

    public final AtomicInteger nullEventRejections = new AtomicInteger(0);
    public final AtomicInteger noSessionRejections = new AtomicInteger(0);
    public final AtomicInteger limitRejections = new AtomicInteger(0);
    public final AtomicInteger nameTooLargeRejections = new AtomicInteger(0);
    public final AtomicInteger parameterLimitDrops = new AtomicInteger(0);
    public final AtomicInteger keyTooLargeDrops = new AtomicInteger(0);
    public final AtomicInteger valueTooLargeDrops = new AtomicInteger(0);
    public final AtomicInteger truncatedEvents = new AtomicInteger(0);
    public final AtomicInteger serializationFailures = new AtomicInteger(0);
    public final AtomicInteger storageFailures = new AtomicInteger(0);
    public final AtomicInteger fileWriteFailures = new AtomicInteger(0);
    public final AtomicInteger fileWriteRetries = new AtomicInteger(0);
    public final AtomicInteger eventsAdded = new AtomicInteger(0);

    /**
     * Short human-readable summary of the problems counted so far, or an empty string if none.
     */
    public final String getSummary() {
        // Example: 2 null-event rejections, 1 limit rejection and 3 oversized values give "3
        // events rejected, 3 parameters dropped".
        ArrayList<String> parts = new ArrayList<>();
        // All four rejection reasons add up to one total.
        int rejected = nullEventRejections.get() + noSessionRejections.get() + limitRejections.get() + nameTooLargeRejections.get();
        if (rejected > 0) {
            parts.add(rejected + " events rejected");
        }
        int dropped = parameterLimitDrops.get() + keyTooLargeDrops.get() + valueTooLargeDrops.get();
        if (dropped > 0) {
            parts.add(dropped + " parameters dropped");
        }
        // Truncated events, storage failures, file write retries and successful adds never appear
        // in the summary.
        if (serializationFailures.get() > 0) {
            parts.add(serializationFailures.get() + " serialization failures");
        }
        if (fileWriteFailures.get() > 0) {
            parts.add(fileWriteFailures.get() + " file write failures");
        }
        if (parts.isEmpty()) {
            return "";
        }
        return String.join(", ", parts);
    }

    public final void recordParameterDrop(String reason) {
        // Reason strings must match exactly, and any other value is ignored. A null reason throws
        // NullPointerException from the string switch.
        switch (reason) {
            case "value_too_large":
                valueTooLargeDrops.incrementAndGet();
                return;
            case "limit":
                parameterLimitDrops.incrementAndGet();
                return;
            case "key_too_large":
                keyTooLargeDrops.incrementAndGet();
                return;
            default:
                return;
        }
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        JSONObject rejections = new JSONObject();
        rejections.put("null_event", nullEventRejections.get());
        rejections.put("no_session", noSessionRejections.get());
        rejections.put("limit_exceeded", limitRejections.get());
        rejections.put("name_too_large", nameTooLargeRejections.get());
        // Totals come from fresh reads. Under concurrent increments, a total may therefore differ
        // from the sum of the values written beside it.
        int rejected = nullEventRejections.get() + noSessionRejections.get() + limitRejections.get();
        rejections.put("total", nameTooLargeRejections.get() + rejected);
        json.put("event_rejections", rejections);

        JSONObject parameters = new JSONObject();
        parameters.put("limit_exceeded", parameterLimitDrops.get());
        parameters.put("key_too_large", keyTooLargeDrops.get());
        parameters.put("value_too_large", valueTooLargeDrops.get());
        int dropped = parameterLimitDrops.get() + keyTooLargeDrops.get();
        parameters.put("total_dropped", valueTooLargeDrops.get() + dropped);
        // Truncated events are reported next to the drop totals but are not counted in
        // total_dropped.
        parameters.put("events_with_truncated_params", truncatedEvents.get());
        json.put("parameter_validation", parameters);

        JSONObject storage = new JSONObject();
        storage.put("serialization_failures", serializationFailures.get());
        storage.put("storage_failures", storageFailures.get());
        storage.put("file_write_failures", fileWriteFailures.get());
        storage.put("file_write_retries", fileWriteRetries.get());
        json.put("storage", storage);

        json.put("events_successfully_added", eventsAdded.get());
        return json;
    }

    /**
     * Counts one failed file write. The count feeds both getSummary and the storage section of
     * toJson.
     */
    public final void recordFileWriteFailure() {
        fileWriteFailures.incrementAndGet();
    }
}
