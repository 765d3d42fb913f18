// Stand-in for the customer_io Flutter plugin's plugin class (not served): its method channel `customer_io`
// hands Dart's calls to the plugin's handlers in the tree (trackMetric: MetricPushHandler, setDeviceAttributes:
// DeviceAttributesHandler, endLiveNotification: EndLiveNotificationFunction, registerBackgroundHandles:
// BackgroundHandlesSaver, dismissMessage: InAppMessageDismisser, clearIdentify: IdentifyClearer, deleteDeviceToken:
// DeviceTokenDeleter, getRegisteredDeviceToken: RegisteredTokenReader, getInboxMessages: the in-app module's inbox
// answered by InboxMessagesReply). It registers its InAppEventRelay as the app's in-app listener, whose events go
// to Dart as the plugin's calls (InboxChannelCall) on the main thread.
// A handler's argument error comes back to Dart as an error.
package io.customer.customer_io;

import android.os.Handler;
import android.os.Looper;

import app.dispatch3.DeviceTokenDeleter;
import app.dispatch3.IdentifyClearer;
import app.dispatch3.InAppMessageDismisser;
import app.dispatch3.RegisteredTokenReader;
import app.tasks.InboxChannelCall;
import app.tasks.InboxMessagesReply;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.customer.messaginginapp.ModuleMessagingInApp;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import unnamed.BackgroundHandles;
import unnamed.BackgroundHandlesSaver;
import unnamed.ChannelHolder;
import unnamed.InAppEventRelay;
import io.customer.messagingpush.PushModule;
import unnamed.DeviceAttributesHandler;
import unnamed.EndLiveNotificationFunction;
import unnamed.LiveNotificationBridge;
import unnamed.MetricPushHandler;
import unnamed.MetricReceiver;

public class CustomerIOPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private final Map<String, Function1<Object, Object>> handlers = new LinkedHashMap<>();
    private MethodChannel channel;
    private ChannelHolder module;
    private final Handler main = new Handler(Looper.getMainLooper());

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
        handlers.put("clearIdentify", arguments -> {
            new IdentifyClearer().invoke();
            return null;
        });
        handlers.put("deleteDeviceToken", arguments -> {
            new DeviceTokenDeleter().invoke();
            return null;
        });
        handlers.put("getRegisteredDeviceToken", arguments -> new RegisteredTokenReader().invoke());
        channel = new MethodChannel(binding.getBinaryMessenger(), "customer_io");
        module = new ChannelHolder(channel);
        ModuleMessagingInApp.setEventListener(new InAppEventRelay((method, arguments) -> {
            main.post(() -> new InboxChannelCall(module, method, arguments).invoke());
            return Unit.INSTANCE;
        }));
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
        if (call.method.equals("getInboxMessages")) {
            getInboxMessages(result);
            return;
        }
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            Object value = handler.invoke(call.arguments instanceof Map ? call.arguments : new LinkedHashMap<>());
            result.success(value instanceof Unit ? null : value);
        } catch (RuntimeException e) {
            result.error(call.method, e.getMessage(), null);
        }
    }

    /** The user's inbox messages from the in-app module, answered on the main thread. */
    private void getInboxMessages(MethodChannel.Result result) {
        ModuleMessagingInApp inApp = ModuleMessagingInApp.instance;
        if (inApp == null) {
            result.error("getInboxMessages", "Notification Inbox is not available. Ensure CustomerIO SDK is initialized.", null);
            return;
        }
        inApp.visualInbox().fetchMessages(fetched -> {
            main.post(() -> new InboxMessagesReply(fetched, result, module).invoke());
            return Unit.INSTANCE;
        });
    }
}
