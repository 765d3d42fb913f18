package io.intercom.android.sdk.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Intercom SDK's Conversation model (the tree lacks it), read from the API's
 * conversation JSON. Called members only: f() its id, i() its notification status ("delivered"
 * while a teammate's part waits unseen), and its parts as served.
 */
public final class Conversation {
    private final String id;
    private final String status;
    public final List<JSONObject> parts = new ArrayList<>();

    public Conversation(JSONObject json) {
        this.id = json.optString("id");
        this.status = json.optString("notification_status");
        JSONArray served = json.optJSONArray("parts");
        for (int i = 0; served != null && i < served.length(); i++) parts.add(served.optJSONObject(i));
    }

    public String f() {
        return id;
    }

    public String i() {
        return status;
    }
}
