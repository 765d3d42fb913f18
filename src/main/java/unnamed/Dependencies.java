package unnamed;

import kotlin.Lazy;

/** The messenger's shared objects, set once the SDK starts; holder hands them out. */
public final class Dependencies {
    public static final DependencyHolder holder = new DependencyHolder();
    public UserProfile userProfile;
    public SettingsProvider settingsProvider;
    public Lazy usageTracker;
    public StateStore store;
    public Lazy timeSource;
    public BackgroundScope backgroundScope;
    public OperationsTracker operationsTracker;
    public Object dataLayer;
    public Lazy sessionProvider;

    public StateStore getStore() {
        return store;
    }
}
