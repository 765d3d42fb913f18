/*
 * Holds the hub's shared screen, session and configuration state as Kotlin flows, and exposes most
 * mutable flows through read-only views for collectors. The constructor seeds every flow. It
 * builds the app configuration from the config store's saved preferences and falls back to
 * AppConfigDefaults when they are absent or unreadable. Updaters change state in compare-and-set
 * retry loops, so concurrent callers recompute from the latest value instead of overwriting each
 * other. Updates that touch two flows do so in two separate loops, not as one atomic step.
 * Persistence goes through ConfigDataStore as coroutines launched on its scope, and the session
 * token is also cached in memory.
 */
package unnamed;

import com.google.gson.Gson;

import io.intercom.android.sdk.m5.data.SessionStartClaim;
import io.intercom.android.sdk.models.AttachmentSettings;
import io.intercom.android.sdk.models.Config;
import io.intercom.android.sdk.models.ConfigModules;
import io.intercom.android.sdk.models.Conversation;
import io.intercom.android.sdk.models.ConversationStateSyncSettings;
import io.intercom.android.sdk.models.CrashReportingConfig;
import io.intercom.android.sdk.models.CustomizationModel;
import io.intercom.android.sdk.models.DeliveryOption;
import io.intercom.android.sdk.models.OpenMessengerResponse;
import io.intercom.android.sdk.models.TeamPresence;
import io.intercom.android.sdk.models.Ticket;
import io.intercom.android.sdk.survey.model.SurveyData;
import io.intercom.android.sdk.ui.theme.ThemeMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class HubStateStore {
    public final CoroutineScope scope;
    public final MutableStateFlow conversationsState;
    public final MutableStateFlow teamPresenceState;
    public final ConfigDataStore configStore;
    public final MutableStateFlow ticketState;
    public final MutableStateFlow surveyState;
    public final MutableStateFlow sessionState;
    public final MutableStateFlow hiddenConversationIds;
    /**
     * Buffer of one with DROP_OLDEST: emitters never suspend, and a subscriber that falls behind
     * gets only the newest pending value. With no replay, values emitted while nobody collects are
     * not kept.
     */
    public final MutableSharedFlow overflowChannel;
    public final SharedFlow overflowFlow;
    /**
     * No replay and no buffer with SUSPEND: emit suspends until every current subscriber has taken
     * the value. With no subscribers, the value is simply dropped.
     */
    public final MutableSharedFlow eventChannel;
    public final MutableStateFlow hubState;
    /**
     * Source of request ids for startSession. incrementAndGet makes the first id 1 and keeps ids
     * unique across concurrent claims.
     */
    public final AtomicLong visitCounter;
    /**
     * Reset to null by applyAppConfig when identityPrimary or identitySecondary changes.
     */
    public OpenMessengerResponse lastOpenResponse;
    /**
     * The same object as eventChannel, not a read-only view, so holders of this reference can also
     * emit.
     */
    public final MutableSharedFlow eventChannelRef;
    public final StateFlow conversations;
    public final StateFlow teamPresence;
    public final StateFlow ticket;
    public final StateFlow survey;
    public final StateFlow hubStateFlow;
    public final StateFlow session;
    public final StateFlow hiddenConversationIdsFlow;
    public final MutableStateFlow appConfigState;
    public final StateFlow appConfigFlow;
    public final MutableStateFlow inboxOpenState;
    public final StateFlow inboxOpenFlow;

    public HubStateStore(ConfigDataStore configDataStore, CoroutineScope sessionScope) {
        // getClass() throws NullPointerException for a null argument, so a missing store or scope
        // fails before any field is assigned.
        configDataStore.getClass();
        sessionScope.getClass();
        this.configStore = configDataStore;
        this.scope = sessionScope;
        this.conversationsState = StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);
        // asStateFlow wraps the mutable flow in a read-only view; every write in this class goes
        // through the mutable field.
        this.conversations = FlowKt.asStateFlow(this.conversationsState);
        this.teamPresenceState = StateFlowKt.MutableStateFlow(TeamPresence.NULL);
        this.teamPresence = FlowKt.asStateFlow(this.teamPresenceState);
        Ticket.Companion.getClass();
        this.ticketState = StateFlowKt.MutableStateFlow(Ticket.a());
        this.ticket = FlowKt.asStateFlow(this.ticketState);
        SurveyData.Companion.getClass();
        this.surveyState = StateFlowKt.MutableStateFlow(SurveyData.a());
        this.survey = FlowKt.asStateFlow(this.surveyState);
        this.hubState = StateFlowKt.MutableStateFlow(ScreenState.DEFAULT);
        this.hubStateFlow = FlowKt.asStateFlow(this.hubState);
        this.sessionState = StateFlowKt.MutableStateFlow(SessionStartState.INITIAL);
        this.session = FlowKt.asStateFlow(this.sessionState);
        this.visitCounter = new AtomicLong();
        // One shared empty set serves as the starting hidden-id set and as the fallback for
        // missing feature and experiment sets.
        EmptySet emptySet = EmptySet.INSTANCE;
        this.hiddenConversationIds = StateFlowKt.MutableStateFlow(emptySet);
        this.hiddenConversationIdsFlow = FlowKt.asStateFlow(this.hiddenConversationIds);
        this.eventChannel = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        this.overflowChannel = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
        this.overflowFlow = FlowKt.asSharedFlow(this.overflowChannel);
        this.eventChannelRef = this.eventChannel;
        TagLogger tagLogger = ConfigDataStore.logger;
        Gson gson = ConfigDataStore.gson;
        AppConfigDefaults defaults = ConfigDataStore.defaults;
        // With null preferences the parsing block is skipped and appConfig stays null; the check
        // after the block then substitutes the defaults.
        Map preferences = configDataStore.preferences();
        AppConfig appConfig = null;
        if (preferences != null) {
            // Each value is read with a cast. A saved value of the wrong type throws
            // ClassCastException, which the catch below turns into a full set of defaults, so
            // stored and default fields are never mixed.
            try {
                Integer storedPrimaryColor = (Integer) preferences.get(ConfigDataStore.KEY_PRIMARY_COLOR);
                // Fixed fallback used when no primary color is saved.
                int primaryColor = -15758352;
                if (storedPrimaryColor != null) {
                    primaryColor = storedPrimaryColor.intValue();
                }
                Integer storedSecondaryColor = (Integer) preferences.get(ConfigDataStore.KEY_SECONDARY_COLOR);
                // The secondary color falls back to the resolved primary color, not to its own
                // constant. Saving only a primary therefore gives both colors the same value.
                int secondaryColor = primaryColor;
                if (storedSecondaryColor != null) {
                    secondaryColor = storedSecondaryColor.intValue();
                }
                String name = (String) preferences.get(ConfigDataStore.KEY_NAME);
                if (name == null) {
                    name = "";
                }
                // Derived from the secondary color, so it follows whichever value the secondary
                // resolved to.
                int derivedColor = MessengerColors.deriveColor(secondaryColor);
                Boolean storedShowBranding = (Boolean) preferences.get(ConfigDataStore.KEY_SHOW_BRANDING);
                boolean showBranding = storedShowBranding != null ? storedShowBranding.booleanValue() : false;
                Boolean storedInboundMessages = (Boolean) preferences.get(ConfigDataStore.KEY_INBOUND_MESSAGES);
                boolean inboundMessages = storedInboundMessages != null ? storedInboundMessages.booleanValue() : false;
                Boolean storedAudioEnabled = (Boolean) preferences.get(ConfigDataStore.KEY_AUDIO_ENABLED);
                boolean audioEnabled = storedAudioEnabled != null ? storedAudioEnabled.booleanValue() : false;
                // Missing numeric keys take fixed defaults: rate limit count 100, period 60000 ms,
                // cache age 300000 ms, session timeout 20000 ms and soft reset 1000 ms.
                Integer storedRateLimitCount = (Integer) preferences.get(ConfigDataStore.KEY_RATE_LIMIT_COUNT);
                int rateLimitCount = storedRateLimitCount != null ? storedRateLimitCount.intValue() : 100;
                Long storedRateLimitPeriodMs = (Long) preferences.get(ConfigDataStore.KEY_RATE_LIMIT_PERIOD_MS);
                long rateLimitPeriodMs = storedRateLimitPeriodMs != null ? storedRateLimitPeriodMs.longValue() : 60000L;
                Long storedCacheMaxAgeMs = (Long) preferences.get(ConfigDataStore.KEY_CACHE_MAX_AGE_MS);
                long cacheMaxAgeMs = storedCacheMaxAgeMs != null ? storedCacheMaxAgeMs.longValue() : 300000L;
                Long storedSessionTimeoutMs = (Long) preferences.get(ConfigDataStore.KEY_SESSION_TIMEOUT_MS);
                long sessionTimeoutMs = storedSessionTimeoutMs != null ? storedSessionTimeoutMs.longValue() : 20000L;
                Long storedSoftResetTimeoutMs = (Long) preferences.get(ConfigDataStore.KEY_SOFT_RESET_TIMEOUT_MS);
                long softResetTimeoutMs = storedSoftResetTimeoutMs != null ? storedSoftResetTimeoutMs.longValue() : 1000L;
                Boolean storedMetricsEnabled = (Boolean) preferences.get(ConfigDataStore.KEY_METRICS_ENABLED);
                boolean metricsEnabled = storedMetricsEnabled != null ? storedMetricsEnabled.booleanValue() : true;
                Boolean storedBackgroundRequestsEnabled = (Boolean) preferences.get(ConfigDataStore.KEY_BACKGROUND_REQUESTS_ENABLED);
                boolean backgroundRequestsEnabled = storedBackgroundRequestsEnabled != null ? storedBackgroundRequestsEnabled.booleanValue() : true;
                String identityPrimary = (String) preferences.get(ConfigDataStore.KEY_IDENTITY_PRIMARY);
                if (identityPrimary == null) {
                    identityPrimary = "";
                }
                String identitySecondary = (String) preferences.get(ConfigDataStore.KEY_IDENTITY_SECONDARY);
                if (identitySecondary == null) {
                    identitySecondary = "";
                }
                Boolean storedReceivedFromServer = (Boolean) preferences.get(ConfigDataStore.KEY_RECEIVED_FROM_SERVER);
                boolean receivedFromServer = storedReceivedFromServer != null ? storedReceivedFromServer.booleanValue() : false;
                Boolean storedLauncherEnabled = (Boolean) preferences.get(ConfigDataStore.KEY_LAUNCHER_ENABLED);
                boolean launcherEnabled = storedLauncherEnabled != null ? storedLauncherEnabled.booleanValue() : true;
                String localeTag = (String) preferences.get(ConfigDataStore.KEY_LOCALE);
                if (localeTag == null) {
                    localeTag = "";
                }
                Set features = (Set) preferences.get(ConfigDataStore.KEY_FEATURES);
                if (features == null) {
                    features = emptySet;
                }
                Set experiments = (Set) preferences.get(ConfigDataStore.KEY_EXPERIMENTS);
                if (experiments == null) {
                    experiments = emptySet;
                }
                String helpCenterUrl = (String) preferences.get(ConfigDataStore.KEY_HELP_CENTER_URL);
                if (helpCenterUrl == null) {
                    helpCenterUrl = "";
                }
                String helpCenterLanguage = (String) preferences.get(ConfigDataStore.KEY_HELP_CENTER_LANGUAGE);
                if (helpCenterLanguage == null) {
                    helpCenterLanguage = "";
                }
                Boolean storedTeammateAccess = (Boolean) preferences.get(ConfigDataStore.KEY_TEAMMATE_ACCESS);
                boolean teammateAccess = storedTeammateAccess != null ? storedTeammateAccess.booleanValue() : false;
                Boolean storedConversationsEnabled = (Boolean) preferences.get(ConfigDataStore.KEY_CONVERSATIONS_ENABLED);
                boolean conversationsEnabled = storedConversationsEnabled != null ? storedConversationsEnabled.booleanValue() : true;
                Boolean storedTicketsEnabled = (Boolean) preferences.get(ConfigDataStore.KEY_TICKETS_ENABLED);
                boolean ticketsEnabled = storedTicketsEnabled != null ? storedTicketsEnabled.booleanValue() : false;
                Boolean storedSurveysEnabled = (Boolean) preferences.get(ConfigDataStore.KEY_SURVEYS_ENABLED);
                boolean surveysEnabled = storedSurveysEnabled != null ? storedSurveysEnabled.booleanValue() : false;
                Boolean storedPreventMultipleInbound = (Boolean) preferences.get(ConfigDataStore.KEY_PREVENT_MULTIPLE_INBOUND);
                boolean preventMultipleInbound = storedPreventMultipleInbound != null ? storedPreventMultipleInbound.booleanValue() : false;
                Object modulesResult;
                // The modules have their own try, so bad saved JSON drops only the modules. The
                // error is captured as a Result.Failure and logged, configModules becomes null,
                // and the rest of the config is kept. A missing key gives Gson a null string, for
                // which it returns null, so modulesResult is null and no warning is logged.
                try {
                    ConfigModules parsedModules = gson.fromJson((String) preferences.get(ConfigDataStore.KEY_CONFIG_MODULES), ConfigModules.class);
                    modulesResult = parsedModules != null ? io.intercom.android.sdk.models.b.a(parsedModules) : null;
                } catch (Throwable th) {
                    modulesResult = ResultKt.createFailure(th);
                }
                Object validModules = null;
                Throwable failure = modulesResult instanceof Result.Failure ? ((Result.Failure) modulesResult).exception : null;
                if (failure == null) {
                    validModules = modulesResult;
                } else {
                    tagLogger.warn("Discarding invalid persisted hub config: " + failure.getMessage());
                }
                ConfigModules configModules = (ConfigModules) validModules;
                io.intercom.android.nexus.a nexusConfig = new io.intercom.android.nexus.a();
                String attachmentSettingsJson = (String) preferences.get(ConfigDataStore.KEY_ATTACHMENT_SETTINGS);
                AttachmentSettings attachmentSettings;
                // A missing key, or a null from sanitizeAttachments, gives AttachmentSettings.a().
                // Unlike the modules, malformed JSON here throws out of fromJson into the outer
                // catch, and the whole configuration is replaced by defaults.
                if (attachmentSettingsJson == null || (attachmentSettings = AttachmentSettingsSanitizer.sanitizeAttachments(gson.fromJson(attachmentSettingsJson, AttachmentSettings.class))) == null) {
                    AttachmentSettings.Companion.getClass();
                    attachmentSettings = AttachmentSettings.a();
                }
                Boolean storedAttachmentsEnabled = (Boolean) preferences.get(ConfigDataStore.KEY_ATTACHMENTS_ENABLED);
                boolean attachmentsEnabled = storedAttachmentsEnabled != null ? storedAttachmentsEnabled.booleanValue() : true;
                ConversationStateSyncSettings.Companion.getClass();
                // Sync settings are never read from preferences; they start as
                // ConversationStateSyncSettings.a() on every load.
                ConversationStateSyncSettings syncSettings = ConversationStateSyncSettings.a();
                Boolean storedCrashReportingEnabled = (Boolean) preferences.get(ConfigDataStore.KEY_CRASH_REPORTING_ENABLED);
                boolean crashReportingEnabled = storedCrashReportingEnabled != null ? storedCrashReportingEnabled.booleanValue() : true;
                Boolean storedStreamingEnabled = (Boolean) preferences.get(ConfigDataStore.KEY_STREAMING_ENABLED);
                boolean streamingEnabled = storedStreamingEnabled != null ? storedStreamingEnabled.booleanValue() : false;
                // receivedFromServer keeps its saved value here; applyConfig is the path that
                // passes true for it.
                appConfig = new AppConfig(name, primaryColor, secondaryColor, derivedColor, showBranding, inboundMessages, audioEnabled, rateLimitCount, rateLimitPeriodMs, cacheMaxAgeMs, sessionTimeoutMs, softResetTimeoutMs, metricsEnabled, backgroundRequestsEnabled, identityPrimary, identitySecondary, receivedFromServer, launcherEnabled, localeTag, features, experiments, helpCenterUrl, helpCenterLanguage, teammateAccess, conversationsEnabled, ticketsEnabled, surveysEnabled, preventMultipleInbound, configModules, nexusConfig, attachmentSettings, attachmentsEnabled, syncSettings, crashReportingEnabled, streamingEnabled);
            } catch (Exception e) {
                // Only Exception is caught, so Errors thrown while parsing still escape the
                // constructor.
                tagLogger.warn("Failed to load AppConfig from DataStore, returning defaults: " + e);
                defaults.getClass();
                appConfig = AppConfigDefaults.createDefault();
            }
        }
        if (appConfig == null) {
            defaults.getClass();
            appConfig = AppConfigDefaults.createDefault();
        }
        this.appConfigState = StateFlowKt.MutableStateFlow(appConfig);
        Map preferences2 = this.configStore.preferences();
        Boolean inboxOpen;
        // Preferences are read a second time. A null map, or a missing or false KEY_INBOX_OPEN,
        // gives false. A value of another type throws ClassCastException, because this cast is
        // outside the try.
        this.inboxOpenState = StateFlowKt.MutableStateFlow(preferences2 != null && (inboxOpen = (Boolean) preferences2.get(ConfigDataStore.KEY_INBOX_OPEN)) != null && inboxOpen.booleanValue());
        this.appConfigFlow = FlowKt.asStateFlow(this.appConfigState);
        this.inboxOpenFlow = FlowKt.asStateFlow(this.inboxOpenState);
    }

    /**
     * Fire-and-forget: starts a StateUpdateBlock for the action on the store's scope and returns
     * at once. The update may finish after the caller moves on, and it is cancelled along with
     * that scope.
     */
    public static void launchAction(HubStateStore hubStateStore, HubAction hubAction) {
        CoroutineScope coroutineHolder = hubStateStore.scope;
        hubStateStore.getClass();
        BuildersKt.launch(coroutineHolder, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StateUpdateBlock(hubStateStore, hubAction, null, 14));
    }

    /**
     * Merges incoming conversations into conversationsState and keeps one entry per f() key. An
     * empty input re-sorts and deduplicates the current list.
     */
    public final void mergeConversations(List list) {
        list.getClass();
        MutableStateFlow stateHolder;
        Object value;
        ArrayList arrayList;
        // If another writer changes the list between getValue and compareAndSet, the loop rebuilds
        // from the new value, so no concurrent update is lost.
        do {
            stateHolder = this.conversationsState;
            value = stateHolder.getValue();
            // Incoming items go before current ones, and the sort is stable. Among entries the
            // comparator ranks equal, the incoming one stays first, and the scan below keeps only
            // the first entry per f() key. For example, current [A(key 1)] with incoming [A'(key
            // 1), B(key 2)] leaves a single key-1 entry: whichever sorts first, with A' ahead on a
            // tie.
            Iterable sorted = CollectionsKt.sortedWith(CollectionsKt.plus(list, (List) value), new ConversationRecencyComparator(13));
            HashSet hashSet = new HashSet();
            arrayList = new ArrayList();
            Iterator it = sorted.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (hashSet.add(((Conversation) next).f())) {
                    arrayList.add(next);
                }
            }
        } while (!stateHolder.compareAndSet(value, arrayList));
    }

    /**
     * Claims the right to start a session. Returns a new request id when the claim fits the
     * current state, or null otherwise.
     */
    public final Long startSession(SessionStartClaim sessionStartClaim) {
        boolean keepToken = false;
        MutableStateFlow stateHolder;
        Object value;
        SessionStartState state;
        Long requestId;
        do {
            stateHolder = this.sessionState;
            value = stateHolder.getValue();
            state = (SessionStartState) value;
            boolean idle = state.activeRequestId == null;
            boolean owed = state.owed;
            boolean newVisit = state.newVisit;
            boolean start;
            requestId = null;
            // IF_IDLE starts whenever no request is active. NEW_VISIT starts whenever newVisit is
            // set, even if a request is active. IF_OWED needs idle, owed and not newVisit.
            // Example: for a state that is idle, owed and not newVisit, IF_IDLE and IF_OWED start
            // and NEW_VISIT returns null.
            switch (sessionStartClaim) {
                case IF_IDLE:
                    start = idle;
                    break;
                case NEW_VISIT:
                    start = newVisit;
                    break;
                case IF_OWED:
                    start = idle && owed && !newVisit;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            if (start) {
                // The counter advances on every attempt that decides to start. A failed
                // compareAndSet retry therefore uses up an extra id: ids stay unique but can skip
                // numbers.
                long nextId = this.visitCounter.incrementAndGet();
                requestId = nextId;
                // An owed start claimed outside a new visit keeps the current session token.
                keepToken = owed && !newVisit && sessionStartClaim != SessionStartClaim.NEW_VISIT;
                // The replacement copy is built inside the loop from the freshly read state, so a
                // retry applies it to the latest value rather than a stale one.
                state = SessionStartState.copy(state, null, false, 0L, nextId, false, false, false, 23);
            }
        } while (!stateHolder.compareAndSet(value, state));
        // Token generation comes after the loop, so it runs once per successful claim, never once
        // per retry. When keepToken is true, the existing token is reused.
        if (requestId != null && !keepToken) {
            generateSessionToken();
        }
        return requestId;
    }

    /**
     * Restores SurveyData.a() both in surveyState and as hubState's survey. The two flows change
     * in separate loops, so a collector may briefly see one reset and not the other.
     */
    public final void resetSurvey() {
        MutableStateFlow stateHolder;
        Object value;
        do {
            stateHolder = this.surveyState;
            value = stateHolder.getValue();
            SurveyData.Companion.getClass();
        } while (!stateHolder.compareAndSet(value, SurveyData.a()));
        MutableStateFlow stateHolder2;
        Object value2;
        ScreenState screenState;
        do {
            stateHolder2 = this.hubState;
            value2 = stateHolder2.getValue();
            screenState = (ScreenState) value2;
            SurveyData.Companion.getClass();
        } while (!stateHolder2.compareAndSet(value2, ScreenState.copy(screenState, SurveyData.a(), null, 0, null, null, false, false, null, null, null, null, 2046)));
    }

    /**
     * The new random UUID is put in memory first, so getSessionToken returns it at once.
     * StoreWriteBlock persists it asynchronously on the store's scope.
     */
    public final void generateSessionToken() {
        ConfigDataStore dataStore = this.configStore;
        dataStore.getClass();
        String string = UUID.randomUUID().toString();
        string.getClass();
        dataStore.sessionToken = string;
        BuildersKt.launch(dataStore.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StoreWriteBlock(dataStore, string, null, 11));
    }

    public final String getSessionToken() {
        ConfigDataStore dataStore = this.configStore;
        String token = dataStore.sessionToken;
        if (token != null) {
            return token;
        }
        // Used only when no token has been set in memory this run. Returns the saved
        // KEY_SESSION_TOKEN, or null when preferences are unavailable or hold no token.
        Map preferences = dataStore.preferences();
        if (preferences != null) {
            return (String) preferences.get(ConfigDataStore.KEY_SESSION_TOKEN);
        }
        return null;
    }

    /**
     * Removes every conversation whose f() equals the id from hubState's list, and removes the id
     * from hiddenConversationIds. conversationsState is not touched.
     */
    public final void removeConversationById(String conversationId) {
        conversationId.getClass();
        MutableStateFlow stateHolder;
        Object value;
        ArrayList arrayList;
        do {
            stateHolder = this.hubState;
            value = stateHolder.getValue();
            Iterable iterable = ((ScreenState) value).conversations;
            arrayList = new ArrayList();
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (!Intrinsics.areEqual(((Conversation) next).f(), conversationId)) {
                    arrayList.add(next);
                }
            }
        } while (!stateHolder.compareAndSet(value, ScreenState.copy((ScreenState) value, null, null, 0, null, null, false, false, arrayList, null, null, null, 1919)));
        MutableStateFlow stateHolder2;
        Object value2;
        ArrayList arrayList2;
        do {
            stateHolder2 = this.hiddenConversationIds;
            value2 = stateHolder2.getValue();
            Iterable iterable2 = (Iterable) value2;
            arrayList2 = new ArrayList();
            for (Object obj : iterable2) {
                if (!Intrinsics.areEqual((String) obj, conversationId)) {
                    arrayList2.add(obj);
                }
            }
        } while (!stateHolder2.compareAndSet(value2, CollectionsKt.toSet(arrayList2)));
    }

    /**
     * An AppConfig equal to the current one is ignored entirely: nothing is persisted,
     * lastOpenResponse is kept and the theme is not touched.
     */
    public final void applyAppConfig(AppConfig appConfig) {
        MutableStateFlow stateHolder = this.appConfigState;
        if (!appConfig.equals(stateHolder.getValue())) {
            ConfigDataStore dataStore = this.configStore;
            dataStore.getClass();
            // Persistence is launched before the state changes and runs asynchronously, so the
            // saved copy can lag behind appConfigState.
            BuildersKt.launch(dataStore.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StoreWriteBlock(dataStore, appConfig, null, 12));
            // This comparison has to run before setValue; after it, the current value is the new
            // config and the identity fields would always match. A change in either identity
            // string discards lastOpenResponse.
            if (!Intrinsics.areEqual(appConfig.identityPrimary, ((AppConfig) stateHolder.getValue()).identityPrimary) || !Intrinsics.areEqual(appConfig.identitySecondary, ((AppConfig) stateHolder.getValue()).identitySecondary)) {
                this.lastOpenResponse = null;
            }
            stateHolder.getClass();
            stateHolder.setValue(appConfig);
            ConfigModules configModules = appConfig.configModules;
            if (configModules != null) {
                CustomizationModel customizationModel = configModules.a();
                if (customizationModel != null) {
                    String themeName = customizationModel.h();
                    if (themeName != null) {
                        // Theme names are matched case-insensitively under Locale.ROOT. "Dark"
                        // gives DARK, "SYSTEM" gives SYSTEM, and any other name, such as "light",
                        // gives LIGHT. A null name, customization or module set leaves the theme
                        // unchanged.
                        String lowerCase = themeName.toLowerCase(Locale.ROOT);
                        lowerCase.getClass();
                        ThemeMode themeMode;
                        if (lowerCase.equals("system")) {
                            themeMode = ThemeMode.SYSTEM;
                        } else if (lowerCase.equals("dark")) {
                            themeMode = ThemeMode.DARK;
                        } else {
                            themeMode = ThemeMode.LIGHT;
                        }
                        themeMode.getClass();
                        // The global default is stored first, and then ThemeState.theme is
                        // refreshed from ThemeHolder.getTheme() so that collectors of ThemeState
                        // see the change.
                        ThemeHolder.defaultTheme = themeMode;
                        ThemeState.theme.setValue(ThemeHolder.getTheme());
                    }
                }
            }
        }
    }

    /**
     * Sets the accent color only while the current one equals AccentColor.UNSET, so the first call
     * wins: after setAccentColor(X), a call with Y leaves X in place.
     */
    public final void setAccentColor(AccentColor accentColor) {
        MutableStateFlow stateHolder;
        Object value;
        ScreenState screenState;
        do {
            stateHolder = this.hubState;
            value = stateHolder.getValue();
            screenState = (ScreenState) value;
        } while (!stateHolder.compareAndSet(value, ScreenState.copy(screenState, null, Intrinsics.areEqual(screenState.accentColor, AccentColor.UNSET) ? accentColor : screenState.accentColor, 0, null, null, false, false, null, null, null, null, 2045)));
    }

    /**
     * Converts a Config into an AppConfig and hands it to applyAppConfig, which drops it if it
     * matches the current config. A Config equal to Config.a() is ignored.
     */
    public final void applyConfig(Config config) {
        config.getClass();
        Config.Companion.getClass();
        if (config.equals(Config.a())) {
            return;
        }
        // Missing colors fall back to the current primary, not to the current secondary. A Config
        // with only a primary hex therefore uses that hex for the primary and the previous primary
        // for the secondary.
        int fallbackColor = ((AppConfig) this.appConfigState.getValue()).primaryColor;
        String primaryHex = config.s();
        int primaryColor = primaryHex == null ? fallbackColor : MessengerColors.parseColor(primaryHex);
        String secondaryHex = config.w();
        int secondaryColor = secondaryHex != null ? MessengerColors.parseColor(secondaryHex) : fallbackColor;
        CrashReportingConfig crashReportingConfig;
        // receivedFromServer is passed as true. Crash reporting defaults to true when config.e()
        // returns null. Attachment settings are sanitized before they are stored.
        applyAppConfig(new AppConfig(config.p(), primaryColor, secondaryColor, MessengerColors.deriveColor(secondaryColor), config.G(), config.H(), config.E(), config.t(), config.u(), config.z(), config.q(), config.x(), config.F(), config.B(), config.n(), config.h(), true, config.C(), config.j(), config.k(), config.f(), config.m(), config.y(), config.l(), config.b(), config.i(), config.r(), config.g(), config.o(), config.v(), AttachmentSettingsSanitizer.sanitizeAttachments(config.c()), config.A(), config.d(), (crashReportingConfig = config.e()) != null ? crashReportingConfig.a() : true, config.I()));
    }

    /**
     * Replaces hubState's conversation list with the given list minus conversations whose s().a is
     * in dismissedIds and those whose s().i is DeliveryOption.BADGE. The input list itself is not
     * modified.
     */
    public final void filterConversations(ArrayList arrayList) {
        // dismissedIds is read once, before the loop. A retry after a concurrent change still
        // filters against this earlier snapshot.
        Set hiddenIds = ((ScreenState) this.hubStateFlow.getValue()).dismissedIds;
        MutableStateFlow stateHolder;
        Object value;
        ScreenState screenState;
        ArrayList arrayList3;
        do {
            stateHolder = this.hubState;
            value = stateHolder.getValue();
            screenState = (ScreenState) value;
            ArrayList arrayList2 = new ArrayList();
            outer:
            for (Object obj : arrayList) {
                Conversation conversation = (Conversation) obj;
                Iterable iterable = hiddenIds;
                // The emptiness check only skips the inner scan; with an empty dismissed set,
                // every conversation passes this stage.
                if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                    for (String hiddenId : (Iterable<String>) iterable) {
                        if (Intrinsics.areEqual(hiddenId, conversation.s().a)) {
                            continue outer;
                        }
                    }
                }
                arrayList2.add(obj);
            }
            arrayList3 = new ArrayList();
            for (Object obj2 : arrayList2) {
                if (((Conversation) obj2).s().i != DeliveryOption.BADGE) {
                    arrayList3.add(obj2);
                }
            }
        } while (!stateHolder.compareAndSet(value, ScreenState.copy(screenState, null, null, 0, null, null, false, false, arrayList3, null, null, null, 1919)));
    }

    /**
     * surveyState always takes the new data, but hubState's survey is replaced only while it
     * equals SurveyData.a(). With survey S already shown, setSurveyData(T) leaves S in hubState
     * while surveyState becomes T.
     */
    public final void setSurveyData(SurveyData surveyData) {
        surveyData.getClass();
        MutableStateFlow stateHolder;
        Object value;
        do {
            stateHolder = this.surveyState;
            value = stateHolder.getValue();
        } while (!stateHolder.compareAndSet(value, surveyData));
        MutableStateFlow stateHolder2;
        Object value2;
        ScreenState screenState;
        SurveyData currentSurvey;
        do {
            stateHolder2 = this.hubState;
            value2 = stateHolder2.getValue();
            screenState = (ScreenState) value2;
            currentSurvey = screenState.survey;
            SurveyData.Companion.getClass();
        } while (!stateHolder2.compareAndSet(value2, ScreenState.copy(screenState, Intrinsics.areEqual(currentSurvey, SurveyData.a()) ? surveyData : screenState.survey, null, 0, null, null, false, false, null, null, null, null, 2046)));
    }
}
