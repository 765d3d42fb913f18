package io.intercom.android.sdk.models;

import org.json.JSONObject;

/**
 * Stand-in for the Intercom SDK's Attribute model (the tree lacks it): one attribute that a
 * teammate's form in a conversation asks the user for, as the API serves it. Called members only:
 * d() its identifier, j() its type, k() the value given.
 */
public final class Attribute {
    private final String identifier;
    private final String type;
    private final String value;

    public Attribute(String identifier, String type, String value) {
        this.identifier = identifier;
        this.type = type;
        this.value = value;
    }

    public Attribute(JSONObject json) {
        this(json.optString("identifier"), json.optString("type"), json.isNull("value") ? null : json.optString("value", null));
    }

    public String d() {
        return identifier;
    }

    public String j() {
        return type;
    }

    public String k() {
        return value;
    }
}
