/*
 * Pairs a JSON payload with its timestamp; weight is the only mutable field and starts at 0.
 */
package app.session2;

import org.json.JSONObject;

public final class TimedJsonEvent {
    public final JSONObject payload;
    public final long timestamp;
    public float weight;

    public TimedJsonEvent(long timestamp, JSONObject payload) {
        this.timestamp = timestamp;
        this.payload = payload;
        this.weight = 0.0f;
    }
}
