/*
 * Answers every method call with success(null), whatever its method name or arguments.
 */
package unnamed;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class MethodCallNoOpHandler implements MethodChannel.MethodCallHandler {
    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        result.success(null);
    }
}
