/*
 * Groups the messenger's collaborators, namely app keys, user profile, HTTP client, service,
 * update batcher, settings, usage and operation trackers, state store and background scope. The
 * constructor takes all of them and keeps them in final fields. initialize does no work with any
 * of them here; it only marks the client ready.
 */
package unnamed;

import android.app.Application;

import okhttp3.OkHttpClient;

/** The messenger client with all it works with; initialize makes it ready. */
public final class MessengerClient {
    public final Application application;
    public final AppKeys appKeys;
    public final UserProfile userProfile;
    public final OkHttpClient okHttpClient;
    public final MessengerService messengerService;
    public final UserUpdateBatcher batcher;
    public final SettingsHolder settingsHolder;
    public final SettingsProvider settingsProvider;
    public final UsageTracker usageTracker;
    public final StateStore store;
    public final BackgroundScope backgroundScope;
    public final OperationsTracker operationsTracker;
    /**
     * This stays false until initialize runs. No code in this class ever sets it back to false.
     */
    public boolean initialized;

    public MessengerClient(Application application, AppKeys appKeys, UserProfile userProfile, OkHttpClient okHttpClient, MessengerService messengerService, UserUpdateBatcher batcher, SettingsHolder settingsHolder, SettingsProvider settingsProvider, UsageTracker usageTracker, StateStore store, BackgroundScope backgroundScope, OperationsTracker operationsTracker) {
        this.application = application;
        this.appKeys = appKeys;
        this.userProfile = userProfile;
        this.okHttpClient = okHttpClient;
        this.messengerService = messengerService;
        this.batcher = batcher;
        this.settingsHolder = settingsHolder;
        this.settingsProvider = settingsProvider;
        this.usageTracker = usageTracker;
        this.store = store;
        this.backgroundScope = backgroundScope;
        this.operationsTracker = operationsTracker;
    }

    /**
     * This only sets the flag, so calling it more than once changes nothing.
     */
    public void initialize() {
        initialized = true;
    }
}
