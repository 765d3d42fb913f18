package io.intercom.android.sdk.metrics;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Intercom SDK's metric (the tree lacks it): what was done, to what, where, and its values (a). */
public final class MetricObject {
    public final JSONObject json = new JSONObject();

    public MetricObject(String action, String object, String place, String context) {
        try {
            json.put("action", action).put("object", object).put("place", place).putOpt("context", context);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public MetricObject a(Object value, String key) {
        try {
            json.putOpt(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }
}
