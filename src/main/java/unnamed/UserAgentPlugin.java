/*
 * Pipeline plugin of type Before that rewrites each event passing through execute. It builds a
 * user-agent string from the environment's SDK, device and app details and stores it under
 * userAgent in the event's JSON object. It then drops any library entry. Finally, if the event has
 * no device.token value, it adds the stored push token under token. setAnalytics must be called
 * before getAnalytics. Because pushToken is volatile, a token set on another thread is seen by the
 * next execute.
 */
package unnamed;

import com.segment.analytics.kotlin.core.Settings;
import com.segment.analytics.kotlin.core.platform.Plugin$Type;
import com.segment.analytics.kotlin.core.platform.Plugin$UpdateType;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Adds the necessary client details to the event.
 */
public final class UserAgentPlugin implements PipelinePlugin {

    public final ClientEnvironment environment;
    /**
     * Read once per execute; while it is null, no token is added.
     */
    public volatile String pushToken;
    public AnalyticsHost analytics;

    public UserAgentPlugin(ClientEnvironment environment) {
        environment.getClass();
        this.environment = environment;
    }

    @Override
    public final com.segment.analytics.kotlin.core.a execute(com.segment.analytics.kotlin.core.a event) {
        ClientEnvironment environment = this.environment;
        StringBuilder userAgent = new StringBuilder("Customer.io " + environment.sdkClient);
        DeviceInfo device = environment.device;
        String manufacturer = device.getManufacturer();
        String model = device.getModel();
        Integer osVersion = device.getOsVersion();
        // With sdk client X, manufacturer M, model P and OS version 33, the string so far is the
        // fixed prefix followed by " X (M P; 33)".
        userAgent.append(StringConcat.concat(" (", manufacturer, " ", model, "; ").append(osVersion).append(")").toString());
        AppInfo app = environment.app;
        String appName = app.getName();
        String appVersion = app.getVersion();
        // A null app version falls back to 0.0.0, so app App with no version appends " App/0.0.0".
        userAgent.append(" " + appName + "/" + (appVersion == null ? "0.0.0" : appVersion));
        kotlinx.serialization.json.d userAgentValue = JsonPrimitiveReader.fromString(userAgent.toString());
        kotlinx.serialization.json.c props = event.d();
        // Existing properties are copied into a new insertion-ordered map, because the event's
        // object is replaced rather than edited. The userAgent put comes last, so it overwrites
        // any earlier userAgent value.
        Map map = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) props.a.entrySet()) {
            String key = (String) entry.getKey();
            kotlinx.serialization.json.b value = (kotlinx.serialization.json.b) entry.getValue();
            key.getClass();
            value.getClass();
            kotlinx.serialization.json.b v = (kotlinx.serialization.json.b) map.put(key, value);
        }
        kotlinx.serialization.json.b put = (kotlinx.serialization.json.b) map.put("userAgent", userAgentValue);

        event.l(new kotlinx.serialization.json.c(map));
        kotlinx.serialization.json.c props1 = event.d();
        Map map1 = new LinkedHashMap<>();
        // The second pass rebuilds the map without the library key; all other keys keep their
        // order.
        for (Map.Entry entry : (Set<Map.Entry>) props1.a.entrySet()) {
            if (!StringUtils.areEqual((String) entry.getKey(), "library"))
                map1.put(entry.getKey(), entry.getValue());
        }
        event.l(new kotlinx.serialization.json.c(map1));
        // Looks up device, then token, in the updated JSON; firstOrNull gives null when the path
        // is absent.
        kotlinx.serialization.json.d token = (kotlinx.serialization.json.d)
                CollectionUtilsKt.firstOrNull(CloseUtils.findPath(event.d(),
                        StringSplitter.split("device.token", new char[]{'.'})));

        // A token whose a() returns null is treated the same as no token at all.
        if (token == null || token.a() == null) {
            String pushToken = this.pushToken;
            if (pushToken != null) {
                JsonConfig.defaults.getClass();
                StringElementSerializer serializer = StringElementSerializer.INSTANCE;
                VectorUtils.putContext(event, "token", pushToken);
            }
        }
        return event;
    }

    @Override
    public final void shutdown() {
    }

    @Override
    public final void update(Settings settings, Plugin$UpdateType type) {
        // Settings updates go to the shared default handling.
        CoroutineScopes.applyDefaultUpdate(settings, type);
    }

    @Override
    public final void setAnalytics(AnalyticsHost value) {
        this.analytics = value;
    }

    @Override
    public final AnalyticsHost getAnalytics() {
        AnalyticsHost current = this.analytics;
        if (current == null) {
            // Fails when setAnalytics has not been called; the throw null after the helper means
            // this path can never return null.
            StringUtils.throwUninitialized("analytics");
            throw null;
        } else {
            return current;
        }
    }

    /**
     * getType returns this, so every instance runs in the Before stage.
     */
    public final Plugin$Type type = Plugin$Type.Before;

    @Override
    public final Plugin$Type getType() {
        return type;
    }

}
