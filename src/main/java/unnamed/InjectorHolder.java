package unnamed;

import android.app.Application;

/**
 * Holds the SDK's object graph (AppInjector.holder): the app's start makes it; until then the SDK
 * counts as shut down, and its screens finish at once.
 */
public final class InjectorHolder {
    private volatile AppInjector injector;

    /** Makes a new graph for this app id and API key, replacing any earlier one. */
    public synchronized void initialize(Application application, String apiKey, String appId) {
        injector = new AppInjector(application, apiKey, appId);
        AppInjector.instance = injector;
    }

    public boolean isShutDown() {
        return injector == null;
    }

    public AppInjector getInjector() {
        AppInjector current = injector;
        if (current == null) {
            throw new IllegalStateException("Intercom has not been initialized");
        }
        return current;
    }

    public AppInjector get() {
        return getInjector();
    }
}
