/*
 * Answers Flutter method-channel calls against one shared ByteCache. A "get" call marks the cache
 * as requested. It then either stores the reply in the cache for later or answers at once with the
 * cached bytes converted to a map. A "put" call replaces the stored bytes and answers null, and
 * any other method name gets the result's b() reply.
 */
package unnamed;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public final class ByteCacheCallHandler implements MethodChannel.MethodCallHandler {

    public final ByteCache cacheStore;
    public ByteCacheCallHandler(ByteCache cacheStore) {
        this.cacheStore = cacheStore;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        Object arguments = call.arguments;

        if (method.equals("get")) {
            // The flag is set before the busy/available check, so a get whose reply is kept
            // pending still leaves requested true.
            this.cacheStore.requested = true;

            ByteCache cacheStore2 = this.cacheStore;

            // Keep the reply pending instead of answering now
            if (!cacheStore2.busy && cacheStore2.available) {
                cacheStore2.pendingResult = (io.flutter.plugin.common.a) result;
                return;
            }
            // Reached when the cache is busy or not available, so the current bytes go back
            // immediately through ByteCache.toMap.
            HashMap map = ByteCache.toMap(cacheStore2.data);
            ((io.flutter.plugin.common.a) result).a(map);
        } else if (method.equals("put")) {
            // The argument is cast straight to byte[], and the next immediate get converts
            // whatever bytes the last put stored.
            this.cacheStore.data = (byte[]) arguments;
            ((io.flutter.plugin.common.a) result).a(null);
        } else {
            ((io.flutter.plugin.common.a) result).b();
        }
    }
}
