/*
 * Collects SDK settings, seeded from CustomerIOConfig defaults, plus extra modules, then builds
 * and starts the SDK in initializeSdk(). That method resolves the region, sets the shared logger's
 * level, and takes one of two paths by API key. A key starting with sk_ is logged as an error and,
 * when no instance exists yet, yields a disabled instance with tracking off and a PurgeStorageTask
 * launched. Any other key replaces a disabled instance, creates a live one and initializes every
 * registered module. Both paths fill the AppLogging graph's module map, and the call ends in
 * IllegalStateException when no SDK instance is set.
 */
package unnamed;

import android.app.Application;

import com.segment.analytics.kotlin.core.Analytics;

import io.customer.sdk.AndroidComponent;
import io.customer.sdk.AppLogging;
import io.customer.sdk.BackgroundQueueConfig;
import io.customer.sdk.CustomerIOConfig;
import io.customer.sdk.CustomerIoSdk;
import io.customer.sdk.EventBusImpl;
import io.customer.sdk.EventBusStartedObserver;
import io.customer.sdk.KeyPatterns;
import io.customer.sdk.LogWrapper;
import io.customer.sdk.PurgeStorageTask;
import io.customer.sdk.Region;
import io.customer.sdk.Regions;
import io.customer.sdk.RetryPolicy;
import io.customer.sdk.SdkConfig;
import io.customer.sdk.SdkLoggerImpl;
import io.customer.sdk.SdkModule;
import io.customer.sdk.core.util.CioLogLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class CustomerIOInitializer {

    public final String apiKey;
    /**
     * Extra SdkModule objects; at init time they are copied to a list and registered under their
     * module names.
     */
    public final ArrayList modules = new ArrayList<>();

    public Region region;
    public CioLogLevel logLevel;
    public final boolean autoTrackScreens;
    public String customHost;
    public String customCdnHost;
    public int flushAt;
    public int flushIntervalSeconds;
    public final BackgroundQueueConfig trackingConfig;
    public boolean autoTrackDeviceAttributes;
    public boolean inAppEnabled;
    public String migrationSiteId;
    public RetryPolicy retryPolicy;

    public CustomerIOInitializer(Application application, String apiKey) {
        this.apiKey = apiKey;
        // Registers the application with the shared AppLogging graph; initializeSdk() later takes
        // the Android component and logger from that same graph.
        AppLogging.registerApplication(AppLogging.instance, application);
        this.logLevel = CustomerIOConfig.defaultLogLevel;
        this.autoTrackScreens = CustomerIOConfig.defaultAutoTrackScreens;
        this.customHost = null;
        this.customCdnHost = null;
        this.flushAt = CustomerIOConfig.defaultFlushAt;
        this.flushIntervalSeconds = CustomerIOConfig.defaultFlushInterval;
        this.trackingConfig = CustomerIOConfig.defaultTrackingConfig;
        this.autoTrackDeviceAttributes = CustomerIOConfig.defaultAutoTrackDeviceAttributes;
        this.inAppEnabled = CustomerIOConfig.defaultInAppEnabled;
        this.migrationSiteId = null;
        this.retryPolicy = CustomerIOConfig.defaultRetryPolicy;
    }

    public final void initializeSdk() {
        CioLogLevel logLevel = this.logLevel;
        Region siteRegion = this.region;
        if (siteRegion == null) {
            // Derive the region from the API key, falling back to the default region
            MatchResult match = KeyPatterns.regionPattern.find(apiKey, 0);
            String regionCode;
            if (match != null && (regionCode = match.getGroupValues().get(1)) != null) {
                siteRegion = Regions.US;
                if (!StringsKt.isBlank(regionCode)) {
                    Iterator candidates = CollectionsKt.listOf(new Region[]{siteRegion, Regions.EU}).iterator();
                    Region matched = null;
                    while (candidates.hasNext()) {
                        Region candidate = (Region) candidates.next();
                        if (candidate.code.equalsIgnoreCase(regionCode)) {
                            matched = candidate;
                            break;
                        }
                    }
                    if (matched != null) {
                        siteRegion = matched;
                    }
                }
            } else {
                siteRegion = null;
            }
            if (siteRegion == null) {
                siteRegion = CustomerIOConfig.defaultRegion;
            }
        }
        String host = customHost;
        String cdnHost = customCdnHost;
        int flushCount = flushAt;
        int flushInterval = flushIntervalSeconds;
        BackgroundQueueConfig backgroundQueueConfig = trackingConfig;
        boolean trackScreens = autoTrackScreens;
        boolean trackDeviceAttributes = autoTrackDeviceAttributes;
        boolean inApp = inAppEnabled;
        String siteId = migrationSiteId;
        RetryPolicy policy = retryPolicy;
        // Snapshot of the modules, so modules added to this object after this point do not affect
        // this run.
        Iterable modules = CollectionsKt.toList(this.modules);
        CustomerIoSdk.Initializer sdkInitializer = CustomerIoSdk.initializer;
        AppLogging diGraph = AppLogging.instance;
        AndroidComponent androidComponent = diGraph.getAndroidComponent();
        LinkedHashMap registeredModules = AppLogging.registeredModules;
        LogWrapper logWrapper = diGraph.loggerWrapper();
        ((SdkLoggerImpl) diGraph.getLogger()).logLevel = logLevel;
        if (StringsKt.startsWith(apiKey, "sk_", false)) {
            logWrapper.logger.log(CioLogLevel.ERROR, "Secret (sk_) keys must not be used in apps. Use your public key in apps.", "Init", null);
            // A disabled instance is created only when none exists, so an instance already present
            // is left as it is.
            if (CustomerIoSdk.instance == null) {
                // The disabled config carries the literal key "disabled", no custom hosts or site
                // id, and turns off screen tracking, device-attribute tracking and in-app, while
                // keeping the resolved region, flush settings, queue config and retry policy.
                Analytics tracking = sdkInitializer.createInstance(androidComponent, new SdkConfig("disabled", siteRegion, null, null, flushCount, flushInterval, backgroundQueueConfig, false, false, false, null, policy)).tracking;
                tracking.setEnabled(false);
                CoroutineScope scope = tracking.getAnalyticsScope();
                BuildersKt.launch(scope, tracking.getAnalyticsDispatcher(), CoroutineStart.DEFAULT, new PurgeStorageTask(tracking));
                // Sized from the module count (10 when it is unknown), never below 16; of modules
                // that share a name, only the last is kept.
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(modules, 10));
                Map moduleMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                for (Object module : modules) {
                    moduleMap.put(((SdkModule) module).getModuleName(), module);
                }
                registeredModules.putAll(moduleMap);
            }
        } else {
            // Locked on the shared initializer so the check and teardown of the existing instance
            // happen as one step.
            synchronized (sdkInitializer) {
                CustomerIoSdk sdkInstance = CustomerIoSdk.instance;
                if (sdkInstance != null) {
                    // Only a disabled instance is replaced
                    if (!sdkInstance.config.apiKey.equals("disabled")) {
                        sdkInstance = null;
                    }
                    if (sdkInstance != null) {
                        try {
                            sdkInstance.tracking.shutdown();
                        } catch (Throwable error) {
                        }
                        AppLogging.registeredModules.clear();
                        CustomerIoSdk.instance = null;
                    }
                }
            }
            logWrapper.logger.log(CioLogLevel.DEBUG, "Creating new instance of CustomerIO SDK version: 5.2.0...", "Init", null);
            // Stored under "DataPipelines" before the extra modules are added; a module reporting
            // that same name would replace this entry.
            registeredModules.put("DataPipelines", sdkInitializer.createInstance(androidComponent, new SdkConfig(apiKey, siteRegion, host, cdnHost, flushCount, flushInterval, backgroundQueueConfig, trackScreens, trackDeviceAttributes, inApp, siteId, policy)));
            int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(modules, 10));
            Map moduleMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
            for (Object module : modules) {
                moduleMap.put(((SdkModule) module).getModuleName(), module);
            }
            registeredModules.putAll(moduleMap);
            // Initializes every entry in the shared map, including any registered before this
            // call, in the map's iteration order, with a log line before and after each.
            Iterator entries = registeredModules.entrySet().iterator();
            while (entries.hasNext()) {
                SdkModule module = (SdkModule) ((Map.Entry) entries.next()).getValue();
                logWrapper.logger.log(CioLogLevel.DEBUG, "Initializing SDK module " + module.getModuleName() + " with config: " + module.getModuleConfig() + "...", "Init", null);
                module.initialize();
                logWrapper.logger.log(CioLogLevel.INFO, "CustomerIO " + module.getModuleName() + " module is initialized and ready to use", "Init", null);
            }
            EventBusImpl eventBus = (EventBusImpl) AppLogging.instance.getEventBus();
            EventBusStartedObserver eventBusStartedObserver = EventBusStartedObserver.INSTANCE;
            // The started event is emitted only after the module loop has finished.
            eventBus.events.emit(eventBusStartedObserver);
            logWrapper.logger.log(CioLogLevel.INFO, "CustomerIO SDK is initialized and ready to use", "Init", null);
        }
        // Reached on both paths; on the sk_ path with an instance already present, that instance
        // passes this check.
        if (CustomerIoSdk.instance != null) {
            return;
        }
        throw new IllegalStateException("CustomerIO is not initialized. CustomerIO.initialize() must be called before obtaining SDK instance.");
    }
}
