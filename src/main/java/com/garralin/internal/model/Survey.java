package com.garralin.internal.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One survey as the survey server sends it: {"id": 1, "name": "...", "active": true,
 * "targeting": {"userPercent": 50}}. json keeps the server's text, which the database stores.
 */
public final class Survey implements Serializable {
    private final int id;
    private final String name;
    private final boolean active;
    private final Settings settings;
    public final String json;

    public Survey(int id, String name, boolean active, Settings settings, String json) {
        this.id = id;
        this.name = name;
        this.active = active;
        this.settings = settings;
        this.json = json;
    }

    public static Survey fromJson(JSONObject object) throws JSONException {
        JSONObject targeting = object.optJSONObject("targeting");
        Integer userPercent = targeting != null && targeting.has("userPercent") ? targeting.getInt("userPercent") : null;
        return new Survey(object.getInt("id"), object.getString("name"), object.optBoolean("active", true),
                new Settings(new Targeting(userPercent)), object.toString());
    }

    /** The name the app shows the survey by. */
    public String b() {
        return name;
    }

    /** The survey's number, its key in the database. */
    public int c() {
        return id;
    }

    /** Whether the survey is active on the server. */
    public boolean d() {
        return active;
    }

    public Settings e() {
        return settings;
    }

    public static final class Settings implements Serializable {
        private final Targeting targeting;

        public Settings(Targeting targeting) {
            this.targeting = targeting;
        }

        public Targeting f() {
            return targeting;
        }
    }

    public static final class Targeting implements Serializable {
        private final Integer userPercent;

        public Targeting(Integer userPercent) {
            this.userPercent = userPercent;
        }

        /** The share of users (0 to 100) the survey is shown to, or null for all. */
        public Integer e() {
            return userPercent;
        }
    }
}
