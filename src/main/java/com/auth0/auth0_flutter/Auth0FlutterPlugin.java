package com.auth0.auth0_flutter;

import android.content.Context;

import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.storage.CredentialsManager;
import com.auth0.android.authentication.storage.SharedPreferencesStorage;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.List;

import unnamed.AuthStorageHandler;
import unnamed.ClearCredentialsMethodHandler;
import unnamed.CoroutineScopes;
import unnamed.CredentialsMethodHandler;
import unnamed.EmailLoginHandler;
import unnamed.GetCredentialsHandler;
import unnamed.LookupCache;
import unnamed.PluginMethodRouter;
import unnamed.ResetPasswordHandler;
import unnamed.SaveCredentialsHandler;

/**
 * The auth0_flutter plugin: the Authentication API calls ("auth#...") and the credentials manager
 * ("credentialsManager#...", kept in the app's shared preferences), each on its channel.
 */
public final class Auth0FlutterPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private final List<CredentialsMethodHandler> credentialsHandlers = Arrays.asList(new SaveCredentialsHandler(),
            new GetCredentialsHandler(), new AuthStorageHandler(), new ClearCredentialsMethodHandler());
    private MethodChannel authChannel;
    private MethodChannel credentialsChannel;
    private Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        PluginMethodRouter authRouter = new PluginMethodRouter(Arrays.asList(new EmailLoginHandler(), new ResetPasswordHandler()));
        authRouter.context = context;
        authChannel = new MethodChannel(binding.getBinaryMessenger(), "auth0.com/auth0_flutter/auth");
        authChannel.setMethodCallHandler(authRouter);
        credentialsChannel = new MethodChannel(binding.getBinaryMessenger(), "auth0.com/auth0_flutter/credentials_manager");
        credentialsChannel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        authChannel.setMethodCallHandler(null);
        credentialsChannel.setMethodCallHandler(null);
    }

    /** A credentials manager call: the manager of the call's account, then the handler of its method. */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        LookupCache request = CoroutineScopes.parseCall(call);
        for (CredentialsMethodHandler handler : credentialsHandlers) {
            if (handler.getMethod().equals(call.method)) {
                CredentialsManager manager = new CredentialsManager(new AuthenticationAPIClient(request.request),
                        new SharedPreferencesStorage(context, "com.auth0.authentication.storage"));
                handler.handle(manager, context, request, result);
                return;
            }
        }
        result.notImplemented();
    }
}
