package com.garralin.internal.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One survey as the survey server sends it: {"id": 1, "name": "...", "active": true,
 * "targeting": {"userPercent": 50}, "mandatory": false, "appearance": {"hideClose": false,
 * "centered": false, "logo": URL, "progressBar": "top", "colors": {...}}, "start": "KEY",
 * "nodes": {"KEY": {"question": {...}} or {"message": {...}} or {"screen": {"id", "title",
 * "titleStyle", "buttonText", "questions": [{...}]}}, "next": "KEY"}}. json keeps the
 * server's text, which the database stores.
 */
public final class Survey implements Serializable {
    private final int id;
    private final String name;
    private final boolean active;
    private final Settings settings;
    public final String json;
    private final Options options;

    public Survey(int id, String name, boolean active, Settings settings, String json, Options options) {
        this.id = id;
        this.name = name;
        this.active = active;
        this.settings = settings;
        this.json = json;
        this.options = options;
    }

    public static Survey fromJson(JSONObject object) throws JSONException {
        JSONObject targeting = object.optJSONObject("targeting");
        Integer userPercent = targeting != null && targeting.has("userPercent") ? targeting.getInt("userPercent") : null;
        Settings settings = new Settings(new Targeting(userPercent));
        JSONObject appearance = object.optJSONObject("appearance");
        if (appearance == null) {
            appearance = new JSONObject();
        }
        settings.appearance = new Appearance(ColorThemeMap.fromJson(appearance.optJSONObject("colors")),
                appearance.optBoolean("hideClose", false), appearance.optBoolean("centered", false),
                appearance.optString("logo", null), appearance.optString("progressBar", "top"));
        settings.startKey = object.optString("start", null);
        JSONObject nodes = object.optJSONObject("nodes");
        Map<String, String> nextKeys = new LinkedHashMap<>();
        for (Iterator<String> keys = nodes != null ? nodes.keys() : new ArrayList<String>().iterator(); keys.hasNext(); ) {
            String key = keys.next();
            JSONObject node = nodes.getJSONObject(key);
            JSONObject question = node.optJSONObject("question");
            JSONObject message = node.optJSONObject("message");
            Node step = new Node(key, question != null ? Question.fromJson(question) : null,
                    message != null ? Message.fromJson(message) : null);
            JSONObject screen = node.optJSONObject("screen");
            if (screen != null) {
                step.screen = new QScreen(screen.getLong("id"), screen.optString("title", ""),
                        screen.optString("titleStyle", "normal"), screen.optString("buttonText", "Submit"));
                JSONArray fields = screen.getJSONArray("questions");
                for (int i = 0; i < fields.length(); i++) {
                    step.screenQuestions.add(Question.fromJson(fields.getJSONObject(i)));
                }
            }
            settings.nodes.put(key, step);
            nextKeys.put(key, node.optString("next", null));
        }
        // Each question's next node, and each answer's, is looked up by its key.
        for (Node node : settings.nodes.values()) {
            // A lead-gen screen's questions all lead to the screen's next node.
            for (Question field : node.screenQuestions) {
                field.next = settings.nodes.get(nextKeys.get(node.key));
            }
            if (node.question != null) {
                node.question.next = settings.nodes.get(nextKeys.get(node.key));
                for (Object answer : node.question.getAnswers()) {
                    ((Answer) answer).next = settings.nodes.get(((Answer) answer).nextKey);
                }
            }
        }
        return new Survey(object.getInt("id"), object.getString("name"), object.optBoolean("active", true),
                settings, object.toString(), new Options(object.optBoolean("mandatory", false)));
    }

    public Options getOptions() {
        return options;
    }

    /** The name the app shows the survey by. */
    public String getName() {
        return name;
    }

    /** The survey's number, its key in the database. */
    public int getId() {
        return id;
    }

    /** Whether the survey is active on the server. */
    public boolean isActive() {
        return active;
    }

    public Settings getSettings() {
        return settings;
    }

    public static final class Settings implements Serializable {
        private final Targeting targeting;
        public Appearance appearance = new Appearance(new ColorThemeMap(), false, false, null, "top");
        public String startKey;
        public final LinkedHashMap<String, Node> nodes = new LinkedHashMap<>();

        public Settings(Targeting targeting) {
            this.targeting = targeting;
        }

        public Appearance getAppearance() {
            return appearance;
        }

        /** The survey's steps by key, in the server's order. */
        public Map getNodes() {
            return nodes;
        }

        public Targeting getTargeting() {
            return targeting;
        }
    }

    /** How the survey's screen looks. */
    public static final class Appearance implements Serializable {
        private final ColorThemeMap colors;
        private final boolean hideClose;
        private final boolean centered;
        private final String logo;
        private final String progressBar;

        public Appearance(ColorThemeMap colors, boolean hideClose, boolean centered, String logo, String progressBar) {
            this.colors = colors;
            this.hideClose = hideClose;
            this.centered = centered;
            this.logo = logo;
            this.progressBar = progressBar;
        }

        public ColorThemeMap getColors() {
            return colors;
        }

        public boolean isCloseHidden() {
            return hideClose;
        }

        public boolean isCentered() {
            return centered;
        }

        public String getLogo() {
            return logo;
        }

        /** "top", "bottom" or anything else for none. */
        public String getProgressBar() {
            return progressBar;
        }
    }

    /** A mandatory survey cannot be left with the back button. */
    public static final class Options implements Serializable {
        private final boolean mandatory;

        public Options(boolean mandatory) {
            this.mandatory = mandatory;
        }

        public boolean isMandatory() {
            return mandatory;
        }
    }

    public static final class Targeting implements Serializable {
        private final Integer userPercent;

        public Targeting(Integer userPercent) {
            this.userPercent = userPercent;
        }

        /** The share of users (0 to 100) the survey is shown to, or null for all. */
        public Integer getUserPercent() {
            return userPercent;
        }
    }
}
