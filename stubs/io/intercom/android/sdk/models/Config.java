package io.intercom.android.sdk.models;

import com.google.gson.Gson;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Intercom SDK's Config model (the tree lacks it): the workspace's messenger
 * settings as the API's "config" object sends them, one getter a setting (called members only,
 * in the order HubStateStore.applyConfig hands them to the app config). a() is the empty config.
 */
public final class Config {
    public static final Companion Companion = new Companion();
    private static final Config EMPTY = new Config(new JSONObject());
    private final JSONObject json;

    public Config(JSONObject json) {
        this.json = json;
    }

    public static Config a() {
        return EMPTY;
    }

    private String text(String key) {
        return json.has(key) ? json.optString(key) : null;
    }

    private Set<String> set(String key) {
        Set<String> values = new LinkedHashSet<>();
        JSONArray array = json.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) values.add(array.optString(i));
        return values;
    }

    public String p() { return json.optString("name"); }
    public String s() { return text("primary_color"); }
    public String w() { return text("secondary_color"); }
    public boolean G() { return json.optBoolean("show_branding", false); }
    public boolean H() { return json.optBoolean("in_app_messages", true); }
    public boolean E() { return json.optBoolean("audio_enabled", false); }
    public int t() { return json.optInt("rate_limit_count", 100); }
    public long u() { return json.optLong("rate_limit_period_ms", 60000L); }
    public long z() { return json.optLong("cache_max_age_ms", 300000L); }
    public long q() { return json.optLong("session_timeout_ms", 20000L); }
    public long x() { return json.optLong("soft_reset_timeout_ms", 1000L); }
    public boolean F() { return json.optBoolean("metrics_enabled", true); }
    public boolean B() { return json.optBoolean("background_requests_enabled", true); }
    public String n() { return json.optString("user_identity"); }
    public String h() { return json.optString("anonymous_identity"); }
    public boolean C() { return json.optBoolean("launcher_enabled", true); }
    public String j() { return json.optString("locale"); }
    public Set<String> k() { return set("features"); }
    public Set<String> f() { return set("experiments"); }
    public String m() { return json.optString("help_center_url"); }
    public String y() { return json.optString("help_center_language"); }
    public boolean l() { return json.optBoolean("teammate_access", false); }
    public boolean b() { return json.optBoolean("conversations_enabled", true); }
    public boolean i() { return json.optBoolean("tickets_enabled", false); }
    public boolean r() { return json.optBoolean("surveys_enabled", false); }
    public boolean g() { return json.optBoolean("prevent_multiple_inbound", false); }

    public ConfigModules o() {
        JSONObject modules = json.optJSONObject("modules");
        return modules == null ? null : new Gson().fromJson(modules.toString(), ConfigModules.class);
    }

    public io.intercom.android.nexus.a v() { return new io.intercom.android.nexus.a(); }
    public AttachmentSettings c() { return AttachmentSettings.a(); }
    public boolean A() { return json.optBoolean("attachments_enabled", true); }
    public ConversationStateSyncSettings d() { return ConversationStateSyncSettings.a(); }

    public CrashReportingConfig e() {
        return json.has("crash_reporting") ? new CrashReportingConfig(json.optBoolean("crash_reporting")) : null;
    }

    public boolean I() { return json.optBoolean("streaming_enabled", false); }

    @Override
    public boolean equals(Object other) {
        return other instanceof Config && ((Config) other).json.toString().equals(json.toString());
    }

    @Override
    public int hashCode() {
        return json.toString().hashCode();
    }

    public static final class Companion {
    }
}
