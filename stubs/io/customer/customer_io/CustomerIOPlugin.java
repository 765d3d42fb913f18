// Stand-in for the customer_io Flutter plugin's plugin class (not served): its method channel `customer_io`
// hands Dart's calls to the plugin's handlers in the tree (trackMetric: MetricPushHandler, setDeviceAttributes:
// DeviceAttributesHandler, endLiveNotification: EndLiveNotificationFunction, registerBackgroundHandles:
// BackgroundHandlesSaver, dismissMessage: InAppMessageDismisser).
// A handler's argument error comes back to Dart as an error.
package io.customer.customer_io;

import app.dispatch3.InAppMessageDismisser;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.jvm.functions.Function1;
import unnamed.BackgroundHandles;
import unnamed.BackgroundHandlesSaver;
import io.customer.messagingpush.PushModule;
import unnamed.DeviceAttributesHandler;
import unnamed.EndLiveNotificationFunction;
import unnamed.LiveNotificationBridge;
import unnamed.MetricPushHandler;
import unnamed.MetricReceiver;

public class CustomerIOPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private final Map<String, Function1<Object, Object>> handlers = new LinkedHashMap<>();
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        PushModule.instance.register(binding.getApplicationContext());
        BackgroundHandles background = new BackgroundHandles(binding.getApplicationContext());
        MetricReceiver sdk = new MetricReceiver();
        handlers.put("trackMetric", new MetricPushHandler(1, 0, MetricReceiver.class, sdk, "trackMetric", "trackMetric(Ljava/util/Map;)V"));
        handlers.put("setDeviceAttributes", new DeviceAttributesHandler(1, 0, MetricReceiver.class, sdk, "setDeviceAttributes", "setDeviceAttributes(Ljava/util/Map;)V"));
        handlers.put("endLiveNotification", new EndLiveNotificationFunction(1, 0, LiveNotificationBridge.class, new LiveNotificationBridge(), "endLiveNotification", "endLiveNotification(Ljava/util/Map;)V"));
        handlers.put("registerBackgroundHandles", new BackgroundHandlesSaver(1, 0, BackgroundHandles.class, background, "saveHandles", "saveHandles(Ljava/util/Map;)V"));
        handlers.put("dismissMessage", arguments -> {
            new InAppMessageDismisser().invoke();
            return null;
        });
        channel = new MethodChannel(binding.getBinaryMessenger(), "customer_io");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        handlers.clear();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Function1<Object, Object> handler = handlers.get(call.method);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.invoke(call.arguments instanceof Map ? call.arguments : new LinkedHashMap<>());
            result.success(null);
        } catch (RuntimeException e) {
            result.error(call.method, e.getMessage(), null);
        }
    }
}
