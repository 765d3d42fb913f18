/*
 * Bound function reference that handles a params map for a MetricReceiver. It takes the map stored
 * under "attributes" and, when that map is non-empty, sends it as device attributes through the
 * CustomerIoSdk singleton using that SDK's site id and API key. Otherwise it logs an error through
 * the receiver's logger.
 */
package unnamed;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import io.customer.sdk.CustomerIoSdk;
import io.customer.sdk.core.util.CioLogLevel;

public final class DeviceAttributesHandler extends FunctionReferenceImpl implements Function1 {
    /**
     * The arguments arrive in a different order from the one FunctionReferenceImpl takes, so they
     * are reordered for super.
     */
    public DeviceAttributesHandler(int arity, int flags, Class owner, Object receiver, String name, String signature) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override  // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        Map params = (Map)p1;
        params.getClass();
        MetricReceiver receiver = (MetricReceiver)this.receiver;
        receiver.getClass();
        Object attributes = null;
        if(params.containsKey("attributes")) {
            attributes = params.get("attributes");
            // A value that is not a Map is treated the same as a missing key.
            attributes = attributes instanceof Map ? attributes : null;
        }
        if(attributes != null && !((Map)attributes).isEmpty()) {
            CustomerIoSdk sdk = CustomerIoSdk.instance;
            if(sdk == null) {
                Intrinsics.throwIllegalState("CustomerIO is not initialized. CustomerIO.initialize() must be called before obtaining SDK instance.");
                return null;
            }
            // The tracking call runs while holding the SDK instance's monitor.
            synchronized(sdk) {
                sdk.trackDeviceAttributes(sdk.holder.getSiteId(), sdk.holder.getApiKey(), ((Map)attributes));
                return Unit.INSTANCE;
            }
        }

        // Reached for a missing, non-Map or empty attributes entry; the whole params map is
        // written to the log.
        receiver.logger.log(CioLogLevel.ERROR, "Device attributes are missing in params: " + params, null, null);
        return Unit.INSTANCE;
    }
}
