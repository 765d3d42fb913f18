/*
 * Fills a kotlinx JSON object builder with a push token and the platform type, reading the token
 * from a device-token event, and serves as a one-argument function. The builder comes in as the
 * invoke argument and is written in place and returned, so callers can keep chaining on it. A null
 * argument is returned as null with nothing written.
 */
package app.analytics;

import app.contextmenu.functions.OneArgFunction;
import app.events.DeletePushToken;
import app.events.RegisterDeviceToken;
import app.events.TrackableEvent;

import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObjectBuilder;

/**
 * kind selects the cast applied to source. 0 expects RegisterDeviceToken and any other
 * value expects DeletePushToken. A mismatched event throws ClassCastException once target is
 * non-null.
 */
public final class AnalyticsTokenSetter implements OneArgFunction {
    public final int kind;
    public final TrackableEvent source;

    public AnalyticsTokenSetter(TrackableEvent source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override // app.contextmenu.functions.OneArgFunction
    public final Object invoke(Object obj) {
        TrackableEvent trackableEvent = this.source;
        // The argument is cast without a check, so anything other than a JsonObjectBuilder or null
        // throws ClassCastException here.
        JsonObjectBuilder target = (JsonObjectBuilder) obj;
        switch (this.kind) {
            case 0:
                if (target != null) {
                    JsonElementBuildersKt.put(target, "token", ((RegisterDeviceToken) trackableEvent).getToken());
                }
                if (target != null) {
                    // Both branches write the same literal android under type, so only where the
                    // token comes from differs between kinds.
                    JsonElementBuildersKt.put(target, "type", "android");
                }
                return target;
            default:
                if (target != null) {
                    JsonElementBuildersKt.put(target, "token", ((DeletePushToken) trackableEvent).getToken());
                }
                if (target != null) {
                    JsonElementBuildersKt.put(target, "type", "android");
                }
                return target;
        }
    }
}
