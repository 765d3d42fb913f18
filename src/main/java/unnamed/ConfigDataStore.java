/*
 * Saves the app config and the session token to one app-private preferences file, with one key per
 * setting, and hands back everything stored as a map. write(AppConfig) puts every config field
 * into a single editor and commits it once. write(String) stores only the token, so saving a
 * config never touches the token and saving the token never touches the config. preferences()
 * returns null while the file is empty, which lets a reader tell a first start from a stored
 * config. The two JSON-typed settings are stored as Gson text, and the two string collections are
 * stored as string sets.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Map;

import kotlinx.coroutines.CoroutineScope;

/**
 * Where the messenger's app config and session token persist between starts (one preferences
 * file, a key a setting). HubStateStore reads it back when it is made; StoreWriteBlock writes it.
 * sessionToken is the token in memory, ahead of its write.
 */
public final class ConfigDataStore {
    public static final TagLogger logger = DefaultLogLevel.logger;
    /**
     * Turns configModules and attachmentSettings into JSON strings, because preferences cannot
     * hold objects.
     */
    public static final Gson gson = new Gson();
    public static final AppConfigDefaults defaults = new AppConfigDefaults();
    /**
     * Each KEY_ constant is the preference name a setting is written under. Anything that reads
     * the file back must use the same strings, or it will find no value.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_PRIMARY_COLOR = "primary_color";
    public static final String KEY_SECONDARY_COLOR = "secondary_color";
    public static final String KEY_SHOW_BRANDING = "show_branding";
    public static final String KEY_INBOUND_MESSAGES = "inbound_messages";
    public static final String KEY_AUDIO_ENABLED = "audio_enabled";
    public static final String KEY_RATE_LIMIT_COUNT = "rate_limit_count";
    public static final String KEY_RATE_LIMIT_PERIOD_MS = "rate_limit_period_ms";
    public static final String KEY_CACHE_MAX_AGE_MS = "cache_max_age_ms";
    public static final String KEY_SESSION_TIMEOUT_MS = "session_timeout_ms";
    public static final String KEY_SOFT_RESET_TIMEOUT_MS = "soft_reset_timeout_ms";
    public static final String KEY_METRICS_ENABLED = "metrics_enabled";
    public static final String KEY_BACKGROUND_REQUESTS_ENABLED = "background_requests_enabled";
    public static final String KEY_IDENTITY_PRIMARY = "identity_primary";
    public static final String KEY_IDENTITY_SECONDARY = "identity_secondary";
    public static final String KEY_RECEIVED_FROM_SERVER = "received_from_server";
    public static final String KEY_LAUNCHER_ENABLED = "launcher_enabled";
    public static final String KEY_LOCALE = "locale";
    /**
     * Features and experiments are copied into a new HashSet for putStringSet, so duplicates
     * collapse into one and their order is not kept.
     */
    public static final String KEY_FEATURES = "features";
    public static final String KEY_EXPERIMENTS = "experiments";
    public static final String KEY_HELP_CENTER_URL = "help_center_url";
    public static final String KEY_HELP_CENTER_LANGUAGE = "help_center_language";
    public static final String KEY_TEAMMATE_ACCESS = "teammate_access";
    public static final String KEY_CONVERSATIONS_ENABLED = "conversations_enabled";
    public static final String KEY_TICKETS_ENABLED = "tickets_enabled";
    public static final String KEY_SURVEYS_ENABLED = "surveys_enabled";
    public static final String KEY_PREVENT_MULTIPLE_INBOUND = "prevent_multiple_inbound";
    /**
     * Config modules and attachment settings are stored as Gson JSON text, so reading them back
     * needs Gson to parse the string.
     */
    public static final String KEY_CONFIG_MODULES = "config_modules";
    public static final String KEY_ATTACHMENT_SETTINGS = "attachment_settings";
    public static final String KEY_ATTACHMENTS_ENABLED = "attachments_enabled";
    public static final String KEY_CRASH_REPORTING_ENABLED = "crash_reporting_enabled";
    public static final String KEY_STREAMING_ENABLED = "streaming_enabled";
    public static final String KEY_INBOX_OPEN = "inbox_open";
    /**
     * The token is written only by write(String), apart from the config keys.
     */
    public static final String KEY_SESSION_TOKEN = "session_token";
    public final SharedPreferences store;
    public final CoroutineScope scope;
    /**
     * volatile makes a token set on one thread visible to reads on other threads without locking.
     */
    public volatile String sessionToken;

    public ConfigDataStore(Context context, CoroutineScope scope) {
        // The file name is fixed, so every instance built with any Context of the app shares the
        // same stored values.
        this.store = context.getSharedPreferences("intercom_hub_config", Context.MODE_PRIVATE);
        this.scope = scope;
    }

    /** What is stored, by key; null before anything is. */
    public Map preferences() {
        // getAll gives an empty map when nothing is stored; that case becomes null so callers can
        // spot a first start.
        Map<String, ?> stored = store.getAll();
        return stored.isEmpty() ? null : stored;
    }

    public void write(String sessionToken) {
        // commit writes to disk synchronously and blocks the calling thread until the write ends.
        store.edit().putString(KEY_SESSION_TOKEN, sessionToken).commit();
    }

    public void write(AppConfig config) {
        // All the settings go through one editor and one commit, so they are stored together
        // rather than key by key.
        store.edit().putString(KEY_NAME, config.name)
                .putInt(KEY_PRIMARY_COLOR, config.primaryColor)
                .putInt(KEY_SECONDARY_COLOR, config.secondaryColor)
                .putBoolean(KEY_SHOW_BRANDING, config.showBranding)
                .putBoolean(KEY_INBOUND_MESSAGES, config.inAppMessagesEnabled)
                .putBoolean(KEY_AUDIO_ENABLED, config.audioEnabled)
                .putInt(KEY_RATE_LIMIT_COUNT, config.rateLimitCount)
                .putLong(KEY_RATE_LIMIT_PERIOD_MS, config.rateLimitPeriodMs)
                .putLong(KEY_CACHE_MAX_AGE_MS, config.cacheMaxAgeMs)
                .putLong(KEY_SESSION_TIMEOUT_MS, config.sessionTimeoutMs)
                .putLong(KEY_SOFT_RESET_TIMEOUT_MS, config.softResetTimeoutMs)
                .putBoolean(KEY_METRICS_ENABLED, config.metricsEnabled)
                .putBoolean(KEY_BACKGROUND_REQUESTS_ENABLED, config.backgroundRequestsEnabled)
                .putString(KEY_IDENTITY_PRIMARY, config.identityPrimary)
                .putString(KEY_IDENTITY_SECONDARY, config.identitySecondary)
                .putBoolean(KEY_RECEIVED_FROM_SERVER, config.receivedFromServer)
                .putBoolean(KEY_LAUNCHER_ENABLED, config.launcherEnabled)
                .putString(KEY_LOCALE, config.localeTag)
                .putStringSet(KEY_FEATURES, new HashSet<String>(config.features))
                .putStringSet(KEY_EXPERIMENTS, new HashSet<String>(config.experiments))
                .putString(KEY_HELP_CENTER_URL, config.helpCenterUrl)
                .putString(KEY_HELP_CENTER_LANGUAGE, config.helpCenterLanguage)
                .putBoolean(KEY_TEAMMATE_ACCESS, config.teammateAccess)
                .putBoolean(KEY_CONVERSATIONS_ENABLED, config.conversationsEnabled)
                .putBoolean(KEY_TICKETS_ENABLED, config.ticketsEnabled)
                .putBoolean(KEY_SURVEYS_ENABLED, config.surveysEnabled)
                .putBoolean(KEY_PREVENT_MULTIPLE_INBOUND, config.preventMultipleInbound)
                .putString(KEY_CONFIG_MODULES, gson.toJson(config.configModules))
                .putString(KEY_ATTACHMENT_SETTINGS, gson.toJson(config.attachmentSettings))
                .putBoolean(KEY_ATTACHMENTS_ENABLED, config.attachmentsEnabled)
                .putBoolean(KEY_CRASH_REPORTING_ENABLED, config.errorReportingEnabled)
                .putBoolean(KEY_STREAMING_ENABLED, config.streamingEnabled)
                .commit();
    }
}
