/*
 * Bridges the Flutter method channel "maido.io/intercom" to the Intercom Android SDK.
 * onAttachedToEngine keeps the application and makes this object the channel's handler, and
 * onMethodCall then dispatches on the method name. initialize and logout reply at once. The login
 * calls pass the Result and this plugin to IntercomResultForwarder, which replies later.
 */
package io.maido.intercom;

import android.app.Application;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.IntercomResultForwarder;

/**
 * The intercom_flutter plugin: Dart's calls on "maido.io/intercom" that start the Intercom SDK and
 * log its user in or out; the SDK's answer to a login reaches Dart through IntercomResultForwarder.
 */
public final class IntercomFlutterPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;
    private Application application;

    /** The details of an SDK error, as Dart reads them. */
    public static Map<String, Object> errorDetails(int errorCode, String errorMessage) {
        // LinkedHashMap keeps insertion order, so errorCode comes before errorMessage.
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("errorCode", errorCode);
        details.put("errorMessage", errorMessage);
        return details;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        // The application context is cast to Application because Intercom.initialize takes it.
        application = (Application) binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "maido.io/intercom");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Only the handler is detached, so no further calls reach this object.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "initialize":
                // Missing arguments are passed on as null.
                Intercom.initialize(application, call.argument("androidApiKey"), call.argument("appId"));
                result.success("Intercom initialized");
                break;
            case "loginIdentifiedUser":
                Registration registration = Registration.create();
                // userId and email are each added only when present; with neither, the bare
                // Registration is sent.
                if (call.argument("userId") != null) registration = registration.withUserId(call.argument("userId"));
                if (call.argument("email") != null) registration = registration.withEmail(call.argument("email"));
                // result is not answered here; the forwarder answers it when the SDK reports back.
                Intercom.client().loginIdentifiedUser(registration, new IntercomResultForwarder(result, this));
                break;
            case "loginUnidentifiedUser":
                Intercom.client().loginUnidentifiedUser(new IntercomResultForwarder(result, this));
                break;
            case "logout":
                Intercom.client().logout();
                // The reply follows right after logout returns.
                result.success("logout");
                break;
            default:
                // Unknown method names reach Dart as MissingPluginException.
                result.notImplemented();
        }
    }
}
