/*
 * Holds the messenger settings as an immutable value in 35 final fields, each set once by the
 * constructor. values() lists every field in declaration order, and equals and hashCode both use
 * that array element by element. So two configs are equal exactly when every field is, and equal
 * configs hash alike. Primitive fields are boxed into the array and compared by value; sets and
 * other objects are compared by their own equals, and a null field equals only null.
 */
package unnamed;

import io.intercom.android.sdk.models.AttachmentSettings;
import io.intercom.android.sdk.models.ConfigModules;
import io.intercom.android.sdk.models.ConversationStateSyncSettings;

import java.util.Arrays;
import java.util.Set;

/**
 * The workspace's messenger settings (the app config) that the SDK follows: its name and colours,
 * the language its screens speak, whether in-app messages and the launcher show, its limits and
 * modules. HubStateStore keeps it, persisted in ConfigDataStore, and replaces it when the API sends
 * another; two configs are equal when every setting is.
 */
public final class AppConfig {
    public final String name;
    public final int primaryColor;
    public final int secondaryColor;
    /**
     * In the default config, derivedColor is computed from primaryColor by
     * MessengerColors.deriveColor, and primary and secondary are the same colour.
     */
    public final int derivedColor;
    public final boolean showBranding;
    public final boolean inAppMessagesEnabled;
    public final boolean audioEnabled;
    /**
     * The defaults pair a count of 100 with a 60000 ms period.
     */
    public final int rateLimitCount;
    public final long rateLimitPeriodMs;
    /**
     * The default durations are 300000 ms for the cache, 20000 ms for the session timeout and 1000
     * ms for the soft reset.
     */
    public final long cacheMaxAgeMs;
    public final long sessionTimeoutMs;
    public final long softResetTimeoutMs;
    public final boolean metricsEnabled;
    public final boolean backgroundRequestsEnabled;
    public final String identityPrimary;
    public final String identitySecondary;
    /**
     * False in the default config, so a default never equals a config marked as received from the
     * server, even when every other setting matches.
     */
    public final boolean receivedFromServer;
    public final boolean launcherEnabled;
    public final String localeTag;
    /**
     * Raw sets, compared by Set.equals: two sets holding the same elements in any order are equal.
     * The defaults give empty sets.
     */
    public final Set features;
    public final Set experiments;
    public final String helpCenterUrl;
    public final String helpCenterLanguage;
    public final boolean teammateAccess;
    public final boolean conversationsEnabled;
    public final boolean ticketsEnabled;
    public final boolean surveysEnabled;
    public final boolean preventMultipleInbound;
    /**
     * Null in the default config; Arrays.equals treats two null modules as equal.
     */
    public final ConfigModules configModules;
    public final io.intercom.android.nexus.a nexusConfig;
    public final AttachmentSettings attachmentSettings;
    public final boolean attachmentsEnabled;
    public final ConversationStateSyncSettings syncSettings;
    public final boolean errorReportingEnabled;
    public final boolean streamingEnabled;

    public AppConfig(String name, int primaryColor, int secondaryColor, int derivedColor, boolean showBranding, boolean inAppMessagesEnabled, boolean audioEnabled, int rateLimitCount, long rateLimitPeriodMs, long cacheMaxAgeMs, long sessionTimeoutMs, long softResetTimeoutMs, boolean metricsEnabled, boolean backgroundRequestsEnabled, String identityPrimary, String identitySecondary, boolean receivedFromServer, boolean launcherEnabled, String localeTag, Set features, Set experiments, String helpCenterUrl, String helpCenterLanguage, boolean teammateAccess, boolean conversationsEnabled, boolean ticketsEnabled, boolean surveysEnabled, boolean preventMultipleInbound, ConfigModules configModules, io.intercom.android.nexus.a nexusConfig, AttachmentSettings attachmentSettings, boolean attachmentsEnabled, ConversationStateSyncSettings syncSettings, boolean errorReportingEnabled, boolean streamingEnabled) {
        this.name = name;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.derivedColor = derivedColor;
        this.showBranding = showBranding;
        this.inAppMessagesEnabled = inAppMessagesEnabled;
        this.audioEnabled = audioEnabled;
        this.rateLimitCount = rateLimitCount;
        this.rateLimitPeriodMs = rateLimitPeriodMs;
        this.cacheMaxAgeMs = cacheMaxAgeMs;
        this.sessionTimeoutMs = sessionTimeoutMs;
        this.softResetTimeoutMs = softResetTimeoutMs;
        this.metricsEnabled = metricsEnabled;
        this.backgroundRequestsEnabled = backgroundRequestsEnabled;
        this.identityPrimary = identityPrimary;
        this.identitySecondary = identitySecondary;
        this.receivedFromServer = receivedFromServer;
        this.launcherEnabled = launcherEnabled;
        this.localeTag = localeTag;
        this.features = features;
        this.experiments = experiments;
        this.helpCenterUrl = helpCenterUrl;
        this.helpCenterLanguage = helpCenterLanguage;
        this.teammateAccess = teammateAccess;
        this.conversationsEnabled = conversationsEnabled;
        this.ticketsEnabled = ticketsEnabled;
        this.surveysEnabled = surveysEnabled;
        this.preventMultipleInbound = preventMultipleInbound;
        this.configModules = configModules;
        this.nexusConfig = nexusConfig;
        this.attachmentSettings = attachmentSettings;
        this.attachmentsEnabled = attachmentsEnabled;
        this.syncSettings = syncSettings;
        this.errorReportingEnabled = errorReportingEnabled;
        this.streamingEnabled = streamingEnabled;
    }

    /**
     * A new field must be added here too, or configs that differ only in that field compare equal
     * and hash alike.
     */
    private Object[] values() {
        return new Object[] {name, primaryColor, secondaryColor, derivedColor, showBranding, inAppMessagesEnabled, audioEnabled, rateLimitCount, rateLimitPeriodMs, cacheMaxAgeMs, sessionTimeoutMs, softResetTimeoutMs, metricsEnabled, backgroundRequestsEnabled, identityPrimary, identitySecondary, receivedFromServer, launcherEnabled, localeTag, features, experiments, helpCenterUrl, helpCenterLanguage, teammateAccess, conversationsEnabled, ticketsEnabled, surveysEnabled, preventMultipleInbound, configModules, nexusConfig, attachmentSettings, attachmentsEnabled, syncSettings, errorReportingEnabled, streamingEnabled};
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without building any array.
        return other instanceof AppConfig && Arrays.equals(values(), ((AppConfig) other).values());
    }

    @Override
    public int hashCode() {
        // Built from the same array as equals, which keeps equal configs hashing alike; the array
        // is rebuilt on every call.
        return Arrays.hashCode(values());
    }
}
