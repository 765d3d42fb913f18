// Stand-in for the Customer.io SDK's dependency graph (not served): the registered application,
// the logger, the event bus and the modules by name.
package io.customer.sdk;

import android.app.Application;

import java.util.LinkedHashMap;

public final class AppLogging {
    public static final AppLogging instance = new AppLogging();
    public static final LinkedHashMap registeredModules = new LinkedHashMap();

    private final SdkLoggerImpl logger = new SdkLoggerImpl();
    private final EventBusImpl eventBus = new EventBusImpl();
    private AndroidComponent androidComponent;

    public static void registerApplication(AppLogging graph, Application application) {
        graph.androidComponent = new AndroidComponent(application);
    }

    public AndroidComponent getAndroidComponent() {
        if (androidComponent == null) {
            throw new IllegalStateException("Android component is not initialized. Make sure to initialize the SDK with a valid Application.");
        }
        return androidComponent;
    }

    public Object getLogger() {
        return logger;
    }

    public Object getEventBus() {
        return eventBus;
    }

    public LogWrapper loggerWrapper() {
        return new LogWrapper(logger);
    }
}
