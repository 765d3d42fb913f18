// Stand-in for the Customer.io SDK's instance (not served): its public calls (identify, track, screen,
// device token, live notifications) go into Segment's Analytics (the served library), whose destination is the tree's
// DataPipelinesPlugin; the plugin batches them to the pipeline API at the configured host.
package io.customer.sdk;

import android.app.Application;

import com.segment.analytics.kotlin.android.AndroidStorageProvider;
import com.segment.analytics.kotlin.android.plugins.AndroidContextPlugin;
import com.segment.analytics.kotlin.core.Analytics;
import com.segment.analytics.kotlin.core.Configuration;
import com.segment.analytics.kotlin.core.RequestFactory;
import com.segment.analytics.kotlin.core.Settings;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

import app.analytics.AnalyticsTokenSetter;
import app.events.DeletePushToken;
import app.events.RegisterDeviceToken;
import app.events.TrackableEvent;
import kotlinx.serialization.json.JsonElement;
import liveNotification.LiveNotificationManager;
import liveNotification.RequestIdMapper;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectBuilder;
import kotlinx.serialization.json.JsonElementBuildersKt;
import unnamed.AppLifecycleTracker;
import unnamed.DataPipelinesPlugin;

public class CustomerIoSdk implements SdkModule, RequestIdMapper {
    public static final String DESTINATION_KEY = "Customer.io Data Pipelines";
    public static volatile CustomerIoSdk instance;
    public static final Initializer initializer = new Initializer();

    public final SdkConfig config;
    public final Analytics tracking;
    public final DataPipelinesPlugin destination = new DataPipelinesPlugin();
    private String deviceToken;
    private LiveNotificationManager liveNotifications;

    /** Creates the one instance, which becomes {@link #instance}. */
    public static final class Initializer {
        public CustomerIoSdk createInstance(AndroidComponent component, SdkConfig config) {
            CustomerIoSdk sdk = new CustomerIoSdk(component.application, config);
            instance = sdk;
            return sdk;
        }
    }

    CustomerIoSdk(Application application, SdkConfig config) {
        this.config = config;
        // Until the CDN answers, the destination is on, with the configured host.
        JsonObjectBuilder destinationSettings = new JsonObjectBuilder();
        JsonElementBuildersKt.put(destinationSettings, "apiKey", config.apiKey);
        JsonElementBuildersKt.put(destinationSettings, "apiHost", config.apiHost);
        JsonObject integrations = new JsonObject(Collections.singletonMap(DESTINATION_KEY, destinationSettings.build()));
        JsonObject empty = new JsonObject(Collections.emptyMap());
        Settings defaults = new Settings(integrations, empty, empty, empty, empty, empty);
        Configuration configuration = new Configuration(config.apiKey, application, AndroidStorageProvider.INSTANCE,
                true, false, false, false, config.flushAt, config.flushInterval, Collections.emptyList(), defaults,
                false, config.apiHost, config.cdnHost, new RequestFactory(), null);
        this.tracking = new Analytics(configuration);
        // Analytics sets up its user state on another thread; events need it, so the SDK is ready once it is
        LifecycleTasks.awaitUserState(tracking, 5000L);
        tracking.add(new AndroidContextPlugin());
        tracking.add(destination);
        // after the destination: the tracker reports the install and the open as soon as it is added
        tracking.add(new AppLifecycleTracker(application));
        if (config.autoTrackScreens) {
            application.registerActivityLifecycleCallbacks(new ScreenViewTracker(this));
        }
    }

    @Override
    public String getModuleName() {
        return "DataPipelines";
    }

    @Override
    public Object getModuleConfig() {
        return config;
    }

    @Override
    public void initialize() {
    }

    public void identify(String userId, Map<String, ?> attributes) {
        tracking.identify(userId, toJson(attributes));
        // The device belongs to the new profile from now on.
        if (deviceToken != null) {
            registerDeviceToken(deviceToken);
        }
    }

    public void clearIdentify() {
        if (deviceToken != null) {
            deleteDeviceToken();
        }
        tracking.reset();
    }

    public void track(String name, Map<String, ?> properties) {
        tracking.track(name, toJson(properties));
    }

    public void screen(String title, Map<String, ?> properties) {
        tracking.screen(title, toJson(properties), "");
    }

    /** Registers the push token, or replaces the one registered before (a refreshed token). */
    public void registerDeviceToken(String token) {
        deviceToken = token;
        long now = System.currentTimeMillis();
        sendTokenEvent("Device Created or Updated", new RegisterDeviceToken(now, userId(), token, "android", now, new JSONObject()), 0);
    }

    public void deleteDeviceToken() {
        if (deviceToken == null) {
            return;
        }
        sendTokenEvent("Device Deleted", new DeletePushToken(System.currentTimeMillis(), userId(), deviceToken), 1);
        deviceToken = null;
    }

    public String getRegisteredDeviceToken() {
        return deviceToken;
    }

    /** Reports a push delivery's metric ("delivered", "opened", ...) as the pipeline's delivery event. */
    public void trackMetric(String deliveryId, String deliveryToken, String metric) {
        java.util.LinkedHashMap<String, Object> properties = new java.util.LinkedHashMap<>();
        properties.put("deliveryId", deliveryId);
        properties.put("metric", metric);
        properties.put("recipient", deliveryToken);
        track("Report Delivery Event", properties);
    }

    /** The live notifications of this app: started and updated by activity id. */
    public synchronized LiveNotificationManager liveNotifications() {
        if (liveNotifications == null) {
            liveNotifications = new LiveNotificationManager(this);
        }
        return liveNotifications;
    }

    @Override
    public void trackNoMetric(String event, Map<String, ?> properties, boolean requireIdentified) {
        if (requireIdentified && tracking.userId() == null) {
            return;
        }
        track(event, properties);
    }

    public void flush() {
        tracking.flush();
    }

    private void sendTokenEvent(String name, TrackableEvent event, int kind) {
        JsonObjectBuilder properties = new JsonObjectBuilder();
        new AnalyticsTokenSetter(event, kind).invoke(properties);
        tracking.track(name, properties.build());
    }

    private String userId() {
        String userId = tracking.userId();
        return userId != null ? userId : tracking.anonymousId();
    }

    static JsonObject toJson(Map<String, ?> values) {
        java.util.LinkedHashMap<String, JsonElement> json = new java.util.LinkedHashMap<>();
        if (values != null) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                json.put(entry.getKey(), toJsonElement(entry.getValue()));
            }
        }
        return new JsonObject(json);
    }

    private static JsonElement toJsonElement(Object value) {
        if (value == null) {
            return kotlinx.serialization.json.JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof Map) {
            return toJson((Map<String, ?>) value);
        }
        if (value instanceof Iterable) {
            java.util.ArrayList<JsonElement> items = new java.util.ArrayList<>();
            for (Object item : (Iterable<?>) value) {
                items.add(toJsonElement(item));
            }
            return new kotlinx.serialization.json.JsonArray(items);
        }
        if (value instanceof Number) {
            return JsonElementKt.JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return JsonElementKt.JsonPrimitive((Boolean) value);
        }
        return JsonElementKt.JsonPrimitive(String.valueOf(value));
    }
}
