package unnamed;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class MethodCallNoOpHandler implements io.flutter.plugin.common.d {
    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // The call is never read, and null is passed to the result for every method.
        io.flutter.plugin.common.a reply = (io.flutter.plugin.common.a) result;
        reply.a(null);
    }
}
