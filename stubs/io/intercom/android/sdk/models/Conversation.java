package io.intercom.android.sdk.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ParticipantDefaults;

/**
 * Stand-in for the Intercom SDK's Conversation model (the tree lacks it), read from the API's
 * conversation JSON. Called members only: f() its id, i() its notification status ("delivered"
 * while a teammate's part waits unseen), s() its last part, and its parts as served; for its
 * snippet: h() the part it shows (the last), k() its parts, u() the parts that carry a time, b() who
 * takes part (b().b() the last teammate, ParticipantDefaults.NONE when none), t() that teammate;
 * for its card: p() its ticket (none served), r() read by the user.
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

    public j s() {
        return new j(parts.isEmpty() ? new JSONObject() : parts.get(parts.size() - 1));
    }

    public Ticket p() {
        return null;
    }

    public boolean r() {
        return !"delivered".equals(status);
    }

    public j h() {
        return s();
    }

    public List<JSONObject> k() {
        return parts;
    }

    public List<JSONObject> u() {
        List<JSONObject> timed = new ArrayList<>();
        for (JSONObject part : parts) if (part.optLong("created_at") > 0) timed.add(part);
        return timed;
    }

    public Participants b() {
        return new Participants(t());
    }

    public Participant t() {
        for (int at = parts.size() - 1; at >= 0; at--) {
            JSONObject part = parts.get(at);
            if (part.optString("author").equals("admin")) return new Participant(part.optString("author_name", "admin"), null, false);
        }
        return ParticipantDefaults.NONE;
    }

    /** Who takes part in a conversation: b() the last teammate. */
    public static final class Participants {
        private final Participant admin;

        Participants(Participant admin) {
            this.admin = admin;
        }

        public Participant b() {
            return admin;
        }
    }
}
