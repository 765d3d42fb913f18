/*
 * Registers five method channels when attached to the engine and routes each incoming call by
 * method name to the first handler in that channel's list whose getMethod equals it, answering
 * notImplemented when none matches. The auth and mfa channels get router objects built here; the
 * credentials, web auth and My Account channels are dispatched by this class. The application
 * context from the engine binding and the activity binding from the ActivityAware callbacks are
 * kept in fields that the dispatch methods read. Channel fields are assigned in onAttachedToEngine
 * and read in onDetachedFromEngine, so attach must come first.
 */
package com.auth0.auth0_flutter;

import android.content.Context;

import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.storage.CredentialsManager;
import com.auth0.android.authentication.storage.SharedPreferencesStorage;

import app.core2.WebAuthLogoutHandler;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.List;

import unnamed.AuthStorageHandler;
import unnamed.ChannelMethodHandler;
import unnamed.ClearCredentialsMethodHandler;
import unnamed.ConfirmEnrollmentHandler;
import unnamed.MethodCallParser;
import unnamed.CredentialsMethodHandler;
import unnamed.DeleteAuthMethodHandler;
import unnamed.EmailLoginHandler;
import unnamed.GetFactorsMethodHandler;
import unnamed.GetCredentialsHandler;
import unnamed.MethodCallRequest;
import unnamed.MfaChallengeHandler;
import unnamed.MfaMethodHandler;
import unnamed.MfaVerifyHandler;
import unnamed.MyAccountAuthMethodsHandler;
import unnamed.MyAccountMethodHandler;
import unnamed.PasskeyEnrollmentHandler;
import unnamed.PasswordlessLoginWithOtp;
import unnamed.PluginMethodRouter;
import unnamed.RequestContext;
import unnamed.ResetPasswordHandler;
import unnamed.SaveCredentialsHandler;
import unnamed.RequiredProperties;
import unnamed.TotpEnrollmentHandler;
import unnamed.AuthOtpVerifyHandler;
import unnamed.UpdateAuthenticationMethodHandler;
import unnamed.UpdateUserProfileHandler;
import unnamed.WebAuthLoginHandler;

/**
 * The auth0_flutter plugin: the web login and logout ("webAuth#...", from the app's activity), the
 * Authentication API calls ("auth#...") and the credentials manager ("credentialsManager#...", kept in
 * the app's shared preferences), the signed-in user's My Account API ("myAccount#...", with the
 * call's access token) and a login's second factor ("mfa#...", with its mfa_token), each on its channel.
 */
public final class Auth0FlutterPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    /**
     * Handler lists are built once per plugin instance and searched in list order with an early
     * return, so if two handlers report the same method name only the first listed ever runs.
     */
    private final List<ChannelMethodHandler> webAuthHandlers = Arrays.asList(new WebAuthLoginHandler(), new WebAuthLogoutHandler());
    private final List<CredentialsMethodHandler> credentialsHandlers = Arrays.asList(new SaveCredentialsHandler(),
            new GetCredentialsHandler(), new AuthStorageHandler(), new ClearCredentialsMethodHandler());
    /**
     * Null until onAttachedToEngine assigns them; onDetachedFromEngine dereferences all five
     * without a check, so it relies on attach having run.
     */
    private MethodChannel authChannel;
    private MethodChannel credentialsChannel;
    private MethodChannel webAuthChannel;
    /**
     * Each My Account handler gets a RequestContext built per call from the parsed request and
     * that call's access token; nothing from one call is kept for the next.
     */
    private final List<MyAccountMethodHandler> myAccountHandlers = Arrays.asList(new UpdateUserProfileHandler(), new MyAccountAuthMethodsHandler(),
            new DeleteAuthMethodHandler(), new GetFactorsMethodHandler(), new UpdateAuthenticationMethodHandler(),
            new TotpEnrollmentHandler(), new AuthOtpVerifyHandler(), new PasskeyEnrollmentHandler(), new ConfirmEnrollmentHandler());
    private MethodChannel myAccountChannel;
    private MethodChannel mfaChannel;
    /**
     * The application context, not an activity, so it can outlive activity changes; it feeds the
     * auth router and the credentials storage of every credentials call.
     */
    private Context context;
    /**
     * Null while no activity is attached, between onDetachedFromActivityForConfigChanges and
     * onReattachedToActivityForConfigChanges, or after onDetachedFromActivity; onWebAuthCall reads
     * it without a check, so web auth calls need an attached activity.
     */
    private ActivityPluginBinding activity;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        PluginMethodRouter authRouter = new PluginMethodRouter(Arrays.asList(new EmailLoginHandler(), new ResetPasswordHandler(),
                new PasswordlessLoginWithOtp()));
        // The context is set before the router is registered on its channel, so no call can reach
        // the router before it has one.
        authRouter.context = context;
        authChannel = new MethodChannel(binding.getBinaryMessenger(), "auth0.com/auth0_flutter/auth");
        authChannel.setMethodCallHandler(authRouter);
        credentialsChannel = new MethodChannel(binding.getBinaryMessenger(), "auth0.com/auth0_flutter/credentials_manager");
        credentialsChannel.setMethodCallHandler(this);
        webAuthChannel = new MethodChannel(binding.getBinaryMessenger(), "auth0.com/auth0_flutter/web_auth");
        webAuthChannel.setMethodCallHandler(this::onWebAuthCall);
        myAccountChannel = new MethodChannel(binding.getBinaryMessenger(), "auth0.com/auth0_flutter/my_account");
        myAccountChannel.setMethodCallHandler(this::onMyAccountCall);
        mfaChannel = new MethodChannel(binding.getBinaryMessenger(), "auth0.com/auth0_flutter/mfa");
        mfaChannel.setMethodCallHandler(new MfaMethodHandler(Arrays.asList(new MfaChallengeHandler(), new MfaVerifyHandler())));
    }

    /** A My Account call: its handler runs for the user whose access token the call holds. */
    private void onMyAccountCall(MethodCall call, MethodChannel.Result result) {
        // The call is parsed before matching, so request.entries (the arguments) and
        // request.request are ready for whichever handler matches.
        MethodCallRequest request = MethodCallParser.parseCall(call);
        for (MyAccountMethodHandler handler : myAccountHandlers) {
            if (handler.getMethod().equals(call.method)) {
                // The access token is looked up only after a handler matched, so an unknown method
                // gets notImplemented rather than a missing-token check.
                String accessToken = (String) RequiredProperties.getRequired(Arrays.asList("accessToken"), request.entries, null, "accessToken");
                handler.handle(new RequestContext(request.request, accessToken), request, result);
                return;
            }
        }
        result.notImplemented();
    }

    /** A web auth call: its handler runs from the app's activity, which opens the browser. */
    private void onWebAuthCall(MethodCall call, MethodChannel.Result result) {
        for (ChannelMethodHandler handler : webAuthHandlers) {
            if (handler.getMethod().equals(call.method)) {
                // The current activity is read at call time, so after a configuration change the
                // reattached activity is used, not the one seen at attach.
                handler.handle(activity.getActivity(), MethodCallParser.parseCall(call), result);
                return;
            }
        }
        result.notImplemented();
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activity = binding;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        activity = binding;
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // All five handlers are cleared so that Dart calls no longer reach this instance or its
        // routers once the engine is gone.
        authChannel.setMethodCallHandler(null);
        credentialsChannel.setMethodCallHandler(null);
        webAuthChannel.setMethodCallHandler(null);
        myAccountChannel.setMethodCallHandler(null);
        mfaChannel.setMethodCallHandler(null);
    }

    /** A credentials manager call: the manager of the call's account, then the handler of its method. */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        MethodCallRequest request = MethodCallParser.parseCall(call);
        for (CredentialsMethodHandler handler : credentialsHandlers) {
            if (handler.getMethod().equals(call.method)) {
                // A fresh CredentialsManager is built for each matched call, with an API client
                // from the call's request and storage under one fixed preferences name, so stored
                // credentials persist across calls only through that storage.
                CredentialsManager manager = new CredentialsManager(new AuthenticationAPIClient(request.request),
                        new SharedPreferencesStorage(context, "com.auth0.authentication.storage"));
                handler.handle(manager, context, request, result);
                return;
            }
        }
        result.notImplemented();
    }
}
