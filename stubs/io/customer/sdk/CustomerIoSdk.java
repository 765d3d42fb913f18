// Stand-in for the Customer.io SDK's instance (not served): its public calls (identify, track, screen,
// device token, live notifications) go into Segment's Analytics (the served library), whose destination is the tree's
// DataPipelinesPlugin; the plugin batches them to the pipeline API at the configured host. A token's registration
// and a cleared profile are also events of its event bus, for the push module's push-to-start registrar.
// The initializer's disabled placeholder sends nothing.
package io.customer.sdk;

import android.app.Application;

import com.segment.analytics.kotlin.android.AndroidStorageProvider;
import com.segment.analytics.kotlin.android.plugins.AndroidContextPlugin;
import com.segment.analytics.kotlin.core.Analytics;
import com.segment.analytics.kotlin.core.BaseEvent;
import com.segment.analytics.kotlin.core.Configuration;
import com.segment.analytics.kotlin.core.RequestFactory;
import com.segment.analytics.kotlin.core.Settings;

import org.json.JSONObject;

import java.time.Instant;
import java.util.Collections;
import java.util.Map;

import app.analytics.AnalyticsTokenSetter;
import app.events.DeletePushToken;
import app.events.IdentifyProfile;
import app.events.RegisterDeviceToken;
import app.events.TrackDeliveryEvent;
import app.events.TrackEvent;
import app.events.TrackPushMetric;
import app.events.TrackableEvent;
import events.ClearEvent;
import events.PushEvent;
import events.TokenEvent;
import io.customer.messagingpush.PushModule;
import io.customer.messagingpush.PushToStart;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import liveNotification.LiveNotificationManager;
import liveNotification.LiveNotificationTracker;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectBuilder;
import kotlinx.serialization.json.JsonElementBuildersKt;
import io.customer.sdk.data.model.DeviceTokenType;
import unnamed.AppLifecycleTracker;
import unnamed.DataPipelinesPlugin;
import unnamed.DeviceToken;
import unnamed.MetricEventData;
import unnamed.RegisterDeviceTokenEvent;

public class CustomerIoSdk implements SdkModule, LiveNotificationTracker {
    public static final String DESTINATION_KEY = "Customer.io Data Pipelines";
    public static volatile CustomerIoSdk instance;
    public static final Initializer initializer = new Initializer();

    static {
        // push metrics that the push module puts on the event bus (delivered, opened) go to the instance
        ((EventBusImpl) AppLogging.instance.getEventBus()).events.subscribe(MetricEventData.class, event -> {
            CustomerIoSdk sdk = instance;
            if (sdk != null) {
                sdk.track((MetricEventData) event);
            }
            return kotlin.Unit.INSTANCE;
        });
        PushToStart.INSTANCE.subscribe(((EventBusImpl) AppLogging.instance.getEventBus()).events);
    }

    public final SdkConfig config;
    /** The settings the plugin's handlers read (site id, API key). */
    public final SdkConfig holder;
    public final Analytics tracking;
    public final DataPipelinesPlugin destination = new DataPipelinesPlugin();
    private DeviceToken deviceToken;
    private final Map<String, Object> deviceAttributes = new java.util.LinkedHashMap<>();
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
        this.holder = config;
        // The initializer's placeholder for a secret key: it sends nothing, not even for its settings.
        boolean disabled = config.apiKey.equals("disabled");
        RequestFactory requests = !disabled ? new RequestFactory() : new RequestFactory() {
            @Override
            public java.net.HttpURLConnection openConnection(String url) {
                throw new IllegalStateException("A disabled CustomerIO instance sends nothing: " + url);
            }
        };
        // Until the CDN answers, the destination is on, with the configured host.
        JsonObjectBuilder destinationSettings = new JsonObjectBuilder();
        JsonElementBuildersKt.put(destinationSettings, "apiKey", config.apiKey);
        JsonElementBuildersKt.put(destinationSettings, "apiHost", config.apiHost);
        JsonObject integrations = new JsonObject(Collections.singletonMap(DESTINATION_KEY, destinationSettings.build()));
        JsonObject empty = new JsonObject(Collections.emptyMap());
        Settings defaults = new Settings(integrations, empty, empty, empty, empty, empty);
        Configuration configuration = new Configuration(config.apiKey, application, AndroidStorageProvider.INSTANCE,
                true, false, false, false, config.flushAt, config.flushInterval, Collections.emptyList(), defaults,
                false, config.apiHost, config.cdnHost, requests, null);
        this.tracking = new Analytics(configuration);
        // Analytics sets up its user state on another thread; events need it, so the SDK is ready once it is
        LifecycleTasks.awaitUserState(tracking, 60000L);
        tracking.add(new AndroidContextPlugin());
        if (disabled) {
            return;
        }
        PushModule.instance.register(application);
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
        send(new IdentifyProfile(System.currentTimeMillis(), userId, json(attributes)));
        // The device belongs to the new profile from now on, once Segment has taken it.
        if (deviceToken != null) {
            LifecycleTasks.awaitUserId(tracking, userId, 60000L);
            registerDeviceToken(deviceToken.value);
        }
    }

    public void clearIdentify() {
        if (deviceToken != null) {
            deleteDeviceToken();
        }
        ((EventBusImpl) AppLogging.instance.getEventBus()).events.emit(new ClearEvent());
        tracking.reset();
        LifecycleTasks.awaitUserId(tracking, null, 60000L);
    }

    public void track(String name, Map<String, ?> properties) {
        send(new TrackEvent(System.currentTimeMillis(), userId(), name, "event", json(properties)));
    }

    public void screen(String title, Map<String, ?> properties) {
        send(new TrackEvent(System.currentTimeMillis(), userId(), title, "screen", json(properties)));
    }

    /** Registers the push token, or replaces the one registered before (a refreshed token). */
    public void registerDeviceToken(String token) {
        deviceToken = new DeviceToken(token, DeviceTokenType.FCM);
        EventBusImpl.Events events = ((EventBusImpl) AppLogging.instance.getEventBus()).events;
        events.emit(new RegisterDeviceTokenEvent(token, DeviceTokenType.FCM));
        long now = System.currentTimeMillis();
        send(new RegisterDeviceToken(now, userId(), token, "android", now, new JSONObject(deviceAttributes)));
        events.emit(new TokenEvent.TokenUpdated(token));
        // the profile that the token is registered with: the identified one, else none (the anonymous id beside)
        events.emit(new PushEvent.PushTokenRegistered(tracking.userId(), tracking.anonymousId()));
    }

    public void deleteDeviceToken() {
        if (deviceToken == null) {
            return;
        }
        send(new DeletePushToken(System.currentTimeMillis(), userId(), deviceToken.value));
        deviceToken = null;
    }

    public String getRegisteredDeviceToken() {
        return deviceToken == null ? null : deviceToken.value;
    }

    /**
     * Sets attributes of this device (the workspace's site id and key name the workspace): they are kept, merged
     * with those set before, and sent with the device's token, now if one is registered, else with the token.
     */
    public void trackDeviceAttributes(String siteId, String apiKey, Map<String, ?> attributes) {
        deviceAttributes.putAll(attributes);
        if (deviceToken != null) {
            registerDeviceToken(deviceToken.value);
        }
    }

    /** A push metric that the app reports itself (e.g. from Dart). */
    public void track(MetricEventData event) {
        trackMetric(event.deliveryId, event.deliveryToken, event.metric.name().toLowerCase(java.util.Locale.ENGLISH));
    }

    /** Reports a push delivery's metric ("delivered", "opened", ...) as the pipeline's delivery event. */
    public void trackMetric(String deliveryId, String deliveryToken, String metric) {
        send(new TrackPushMetric(System.currentTimeMillis(), userId(), deliveryId, deliveryToken, metric));
    }

    /** Reports an in-app message's metric ("opened", "clicked", ...) with what it carried. */
    public void trackInAppMetric(String deliveryId, String metric, Map<String, ?> metadata) {
        send(new TrackDeliveryEvent(System.currentTimeMillis(), userId(), "in_app", deliveryId, metric, json(metadata)));
    }

    /** Each of the SDK's events as the pipeline's call, stamped with the time the event was made. */
    void send(TrackableEvent event) {
        Function1<BaseEvent, BaseEvent> at = sent -> {
            if (sent != null) {
                sent.setTimestamp(Instant.ofEpochMilli(event.getTimestamp()).toString());
            }
            return sent;
        };
        if (event instanceof IdentifyProfile) {
            tracking.identify(event.getIdentifier(), toJson(((IdentifyProfile) event).getAttributes()), at);
        } else if (event instanceof TrackEvent) {
            TrackEvent tracked = (TrackEvent) event;
            if (tracked.getType().equals("screen")) {
                tracking.screen(tracked.getEvent(), toJson(tracked.getProperties()), "", at);
            } else {
                tracking.track(tracked.getEvent(), toJson(tracked.getProperties()), at);
            }
        } else if (event instanceof RegisterDeviceToken || event instanceof DeletePushToken) {
            JsonObjectBuilder properties = new JsonObjectBuilder();
            new AnalyticsTokenSetter(event, event instanceof RegisterDeviceToken ? 0 : 1).invoke(properties);
            if (event instanceof RegisterDeviceToken) {
                // the device's attributes beside its token
                for (Map.Entry<String, JsonElement> attribute : toJson(((RegisterDeviceToken) event).getAttributes()).entrySet()) {
                    properties.put(attribute.getKey(), attribute.getValue());
                }
            }
            tracking.track(event instanceof RegisterDeviceToken ? "Device Created or Updated" : "Device Deleted", properties.build(), at);
        } else if (event instanceof TrackPushMetric) {
            TrackPushMetric metric = (TrackPushMetric) event;
            java.util.LinkedHashMap<String, Object> properties = new java.util.LinkedHashMap<>();
            properties.put("deliveryId", metric.getDeliveryId());
            properties.put("metric", metric.getEvent());
            properties.put("recipient", metric.getDeviceToken());
            tracking.track("Report Delivery Event", toJson(properties), at);
        } else if (event instanceof TrackDeliveryEvent) {
            TrackDeliveryEvent delivery = (TrackDeliveryEvent) event;
            JsonObject metadata = toJson(delivery.getMetadata());
            java.util.LinkedHashMap<String, JsonElement> properties = new java.util.LinkedHashMap<>(metadata);
            properties.put("deliveryId", JsonElementKt.JsonPrimitive(delivery.getDeliveryId()));
            properties.put("deliveryType", JsonElementKt.JsonPrimitive(delivery.getDeliveryType()));
            properties.put("metric", JsonElementKt.JsonPrimitive(delivery.getEvent()));
            tracking.track("Report Delivery Event", new JsonObject(properties), at);
        }
    }

    /** The live notifications of this app: started and updated by activity id. */
    public synchronized LiveNotificationManager liveNotifications() {
        if (liveNotifications == null) {
            liveNotifications = new LiveNotificationManager(this);
        }
        return liveNotifications;
    }

    @Override
    public boolean trackNoMetric(String event, Map<String, ?> properties, boolean requireIdentified) {
        if (requireIdentified && tracking.userId() == null) {
            return false;
        }
        track(event, properties);
        return true;
    }

    public void flush() {
        tracking.flush();
    }

    private String userId() {
        String userId = tracking.userId();
        return userId != null ? userId : tracking.anonymousId();
    }

    private static JSONObject json(Map<String, ?> values) {
        // through kotlinx's JSON, which also takes the JsonElements of the push module's mapping
        try {
            return values == null ? new JSONObject() : new JSONObject(toJson(values).toString());
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JsonObject toJson(JSONObject values) {
        return (JsonObject) Json.Default.parseToJsonElement(values.toString());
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
