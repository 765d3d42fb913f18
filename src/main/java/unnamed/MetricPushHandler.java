/*
 * Function reference bound to a MetricReceiver that turns a map of string values into a tracked
 * delivery metric. It reads three string entries, matches the metric name against the Metric enum
 * and hands a MetricEventData to the SDK singleton's track call. A missing or non-string entry, an
 * unknown name or an uninitialized SDK each ends in an exception instead of a return value.
 */
package unnamed;

import io.customer.sdk.events.Metric;

import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.AdaptedFunctionReference;
import kotlin.jvm.internal.Intrinsics;

import io.customer.sdk.CustomerIoSdk;

public final class MetricPushHandler extends AdaptedFunctionReference implements Function1 {
    public MetricPushHandler(int arity, int flags, Class<?> owner, Object boundReceiver, String name, String signature) {
        super(arity, boundReceiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object o) {
        Map map = (Map) o;
        // A null map or receiver throws NullPointerException here, before any lookup.
        map.getClass();
        ((MetricReceiver) this.receiver).getClass();

        // An absent key and a non-String value are treated alike: the local stays null.
        String deliveryId = null;
        if (map.containsKey("deliveryId")) {
            Object value = map.get("deliveryId");
            if (value instanceof String) {
                deliveryId = (String) value;
            }
        }

        String deliveryToken = null;
        if (map.containsKey("deliveryToken")) {
            Object value = map.get("deliveryToken");
            if (value instanceof String) {
                deliveryToken = (String) value;
            }
        }

        String metricEvent = null;
        if (map.containsKey("metricEvent")) {
            Object value = map.get("metricEvent");
            if (value instanceof String) {
                metricEvent = (String) value;
            }
        }

        // All three fields are checked before the name lookup, so input missing a field reports
        // missing parameters even when its name is also invalid.
        if (deliveryId != null && deliveryToken != null && metricEvent != null) {
            Metric metric = null;
            for (Metric candidate : Metric.values()) {
                // Matching ignores case, so for a constant named ABC the inputs abc and Abc both
                // match; lowercasing first does not change the result.
                String lowerName = candidate.name().toLowerCase(Locale.ENGLISH);
                if (lowerName.equalsIgnoreCase(metricEvent)) {
                    metric = candidate;
                    break;
                }
            }

            if (metric != null) {
                CustomerIoSdk customerIo = CustomerIoSdk.instance;
                if (customerIo == null) {
                    // throwIllegalState always throws, so the return below is never reached and
                    // only closes the branch.
                    Intrinsics.throwIllegalState("CustomerIO is not initialized. CustomerIO.initialize() must be called before obtaining SDK instance.");
                    return null;
                }

                customerIo.track(new MetricEventData(metric, deliveryId, deliveryToken));
                return Unit.INSTANCE;
            }

            Intrinsics.throwIllegalArgument("Invalid metric event name");
            return null;
        }

        Intrinsics.throwIllegalArgument("Missing required parameters");
        return null;
    }
}
