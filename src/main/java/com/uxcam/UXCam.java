package com.uxcam;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;

import com.uxcam.datamodel.UXConfig;
import com.uxcam.internals.InitResult;
import com.uxcam.screenaction.log.Verbose;
import com.uxcam.screenshot.model.UXCamOcclusion;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bridge.dispatch.EventRecorder;
import app.pending.PendingRectStore;
import app.session2.ActivityStartRequest;
import app.session2.ActivityState;
import app.session2.EmptyTrack;
import app.session2.SettingsFailure;
import app.session2.Result;
import app.session2.ScreenRecorderConstants;
import app.session2.SdkDebugLog;
import app.session2.SessionTrigger;
import app.session2.SettingsSuccess;
import app.session2.StartVerification;
import app.session2.UxCamSdkUtils;
import app.session2.VerifiedSettings;
import app.session2.ForegroundState;
import app.session2.OptOutStore;
import app.session2.ScreenTagging;
import app.session2.SessionStore;

import unnamed.ActiveState;
import unnamed.AppState;
import unnamed.CrashHandler;
import unnamed.SessionContext;
import unnamed.SessionLifecycle;
import unnamed.SessionRegistry;
import unnamed.StartingState;
import unnamed.TimingState;
import unnamed.VerifyingTag;

/**
 * The SDK's public entry point. The one-letter methods stand for wording the code keeps hidden
 * (the log messages call them); each gives back only its own name.
 */
public final class UXCam {

    /** The configuration the SDK holds; each start merges the app's configuration into it. */
    private static final UXConfig heldConfig = new UXConfig.Builder("").build();

    /** The app's context, when the app hands one (its preferences hold the user's opt-out). */
    public static Context appContext;

    private static final SessionStore foregroundListener = new SessionStore(new ActivityState());

    /**
     * The app starts the SDK with its configuration. A start while a session is verifying or
     * running is ignored. The configuration is merged into the held one and sets the logging; a
     * blank app key fails the start's preconditions; a killed app key or a user who opted out gets
     * no session. Else a session starts in the state machine (Verifying) and its app key goes to the
     * key verification.
     */
    public static void startWithConfiguration(UXConfig config) {
        AppState state = lifecycle().getStateView().getValue();
        if (state.sessionId() != null) {
            log(Verbose.LogLevel.DEBUG, "SDK already active, ignoring startWithConfiguration call");
            return;
        }
        heldConfig.apply(config);
        // with multi-session recording disabled, this start takes the one session it allows
        if (heldConfig.multiSessionRecordStatus == UXConfig.MultiSessionRecordStatus.DISABLED_BUT_NOT_STARTED) {
            heldConfig.multiSessionRecordStatus = UXConfig.MultiSessionRecordStatus.DISABLED;
        }
        Verbose.Companion.configure(config.isVerboseLogEnabled(), config.isVerboseDebugModeEnabled());
        // uncaught exceptions go to the SDK's crash handler first, then to the handler the app had
        CrashHandler.install();
        // the app's activities tell the session when the app goes to the background and back
        if (appContext != null && appContext.getApplicationContext() instanceof Application) {
            ForegroundState.register((Application) appContext.getApplicationContext());
            if (!ForegroundState.listeners.contains(foregroundListener)) ForegroundState.listeners.add(foregroundListener);
            // the screens the app shows are tagged on the session's timeline
            ScreenTagging.register((Application) appContext.getApplicationContext());
        }
        startSession(new ActivityStartRequest(config));
    }

    /**
     * A new session with the held configuration. A session that runs is stopped first through the
     * stop controller (kept on the device, its upload scheduled), one that verifies has its
     * verification cancelled; then the new one starts.
     */
    public static void startNewSession() {
        AppState state = lifecycle().getStateView().getValue();
        if (appContext != null && (state instanceof ActiveState || state instanceof StartingState)) {
            log(Verbose.LogLevel.INFO, state instanceof ActiveState ? "[NEW_SESSION] Active session detected -> stopping" : "[NEW_SESSION] Verification in progress -> cancelling");
            run((scope, c) -> ScreenRecorderConstants.getInstance().getStopController().stopSession(null, false, "", false, null, (Continuation) c));
        }
        startSession(EmptyTrack.instance);
        UxCamSdkUtils.logInfo("[ startNewSession ]", new HashMap<>());
        log(Verbose.LogLevel.INFO, "New Session Start requested");
    }

    private static void startSession(SessionTrigger trigger) {
        SessionLifecycle lifecycle = lifecycle();
        String appKey = heldConfig.getAppKey();
        if (appKey == null || appKey.trim().isEmpty()) {
            // Shown even with verbose logging off.
            Log.e(Verbose.LogTag.SESSION.getTag(), "UXCam app key is missing or blank; session was not started. Pass a valid app key to UXCam.startWithConfiguration().");
            run((scope, c) -> lifecycle.transitionToFailed(InitResult.PRECONDITION_FAILED, "Start preconditions failed", (Continuation) c));
            return;
        }
        if (OptOutStore.isAppKeyKilled(appContext, appKey)) {
            log(Verbose.LogLevel.ERROR, "App key is killed; session was not started");
            return;
        }
        // a choice made while the SDK had no context is written first
        OptOutStore.initOptOutStatus(appContext);
        if (appContext != null && appContext.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE).getBoolean("opt_out", false)) {
            log(Verbose.LogLevel.ERROR, "User has opted out of tracking");
            return;
        }
        String sessionId = UUID.randomUUID() + "-" + Long.hashCode(System.currentTimeMillis());
        Object started = run((scope, c) -> lifecycle.startSession(sessionId, (Continuation) c));
        log(Verbose.LogLevel.DEBUG, "[LIFECYCLE] startSession(" + sessionId + ") result: " + started);
        if (started != VerifyingTag.INSTANCE) return;
        // The key verification (the account's licence check): the request goes to the verify server.
        Result result = appContext == null ? null : StartVerification.verify(appContext, trigger, appKey);
        if (result instanceof SettingsSuccess) {
            VerifiedSettings settings = ((SettingsSuccess) result).getVerifiedSettings();
            run((scope, c) -> lifecycle.verificationCompleted(new SessionContext(sessionId, settings.getSessionId(), null), (Continuation) c));
            EventRecorder.applySettings(appContext, settings.getLogLevel(), settings.getRawSettings());
            // the context phase: the session's debug log
            SdkDebugLog.open(appContext, sessionId);
            return;
        }
        String reason = result == null ? "Session verification refused: no context to verify from"
                : "Session verification refused: " + ((SettingsFailure) result).getReason() + " (" + ((SettingsFailure) result).getMessage() + ")";
        log(Verbose.LogLevel.ERROR, reason + " (AppKey=" + appKey.substring(0, Math.min(8, appKey.length())) + ")");
        run((scope, c) -> lifecycle.verificationFailed(sessionId, InitResult.VERIFICATION_FAILED, reason, (Continuation) c));
    }

    /** Cancels the session that verifies or runs: it stops under a cancel lease and is dropped. */
    public static void cancelCurrentSession() {
        SessionLifecycle lifecycle = lifecycle();
        String sessionId = lifecycle.getStateView().getValue().sessionId();
        if (sessionId == null) {
            log(Verbose.LogLevel.DEBUG, "cancelCurrentSession: no session");
            return;
        }
        Object cancel = run((scope, c) -> lifecycle.beginSession(sessionId, 10, (Continuation) c));
        run((scope, c) -> lifecycle.stopSession(10, (Continuation) c));
        run((scope, c) -> lifecycle.completeCancel(sessionId, (Continuation) c));
        log(Verbose.LogLevel.INFO, "Session cancelled: " + cancel);
    }

    /** The screen rects to occlude on the next frame only; the occlusion renderer takes them from here. */
    public static final PendingRectStore pendingRects = new PendingRectStore();

    /**
     * Rects (each [left, top, right, bottom] on screen) to occlude on the next captured frame, as a
     * WebView's page asks through its JavaScript bridge. A malformed element stops the loop; the
     * rects before it stay.
     */
    public static void occludeRectsOnNextFrame(JSONArray rects) {
        try {
            for (int i = 0; i < rects.length(); i++) {
                JSONArray rect = rects.getJSONArray(i);
                pendingRects.getRects().add(new Rect(rect.getInt(0), rect.getInt(1), rect.getInt(2), rect.getInt(3)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The recorded sessions waiting on this device to upload: each is a folder with its upload
     * manifest in the SDK's uploads folder (SessionRegistry).
     */
    public static int pendingUploads() {
        if (SessionRegistry.root == null && appContext != null) new SessionRegistry(appContext);
        File[] folders = SessionRegistry.root == null ? null : SessionRegistry.root.listFiles(File::isDirectory);
        int count = 0;
        if (folders != null) {
            for (File folder : folders) {
                if (SessionRegistry.sessionFile(folder.getName()).isFile()) count++;
            }
        }
        return count;
    }

    /**
     * The app logs an event with its properties onto the running session's timeline (the event
     * recorder checks it against the verified settings' limits).
     */
    public static void logEvent(String eventName, Map<String, ?> properties) {
        EventRecorder.logEvent(eventName, properties);
    }

    public static void logEvent(String eventName) {
        EventRecorder.logEvent(eventName, null);
    }

    /** A caught exception the app reports, with its properties, onto the running session's timeline. */
    public static void logException(Throwable exception, Map<String, String> properties) {
        EventRecorder.logException(exception, properties);
    }

    public static void logException(Throwable exception) {
        EventRecorder.logException(exception, null);
    }

    /**
     * The developer names the screen in front; the name goes onto the running session's timeline
     * (through the screen tagging, which buffers it while a session starts).
     */
    public static void tagScreenName(String screenName) {
        ScreenTagging.tagScreenName(screenName);
    }

    /** The configuration the SDK holds. */
    public static UXConfig config() {
        return heldConfig;
    }

    /** The process's session state machine, made on first use. */
    public static SessionLifecycle lifecycle() {
        synchronized (UXCam.class) {
            if (SessionLifecycle.instance == null) SessionLifecycle.instance = new SessionLifecycle(new TimingState());
            return SessionLifecycle.instance;
        }
    }

    private static Object run(Function2 block) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void log(Verbose.LogLevel level, String message) {
        if (Verbose.verboseEnabled) Verbose.Companion.logInternal(message, level, Verbose.LogTag.SESSION);
    }

    public static String c(String value) {
        return "c";
    }

    public static String e(UXCamOcclusion occlusion) {
        return "e";
    }

    public static String f(String value) {
        return "f";
    }

    public static String h(String value) {
        return "h";
    }

    public static String j(String value) {
        return "j";
    }

    public static String k(UXCamOcclusion occlusion) {
        return "k";
    }

    public static String n(String value) {
        return "n";
    }

    public static String r(Throwable throwable) {
        return "r";
    }

    public static String t(Throwable throwable) {
        return "t";
    }

    public static String x(String key, JSONObject json) {
        return "x";
    }

    public static String z(String key, JSONObject json) {
        return "z";
    }

    public static String E(String key, Map params) {
        return "E";
    }

    public static String F(String key, Map params) {
        return "F";
    }

    public static String H(String value) {
        return "H";
    }

    public static String I(Throwable throwable) {
        return "I";
    }

    public static String a() {
        return "a";
    }

    public static String b() {
        return "b";
    }

    public static String g() {
        return "g";
    }

    public static String i() {
        return "i";
    }

    public static String o() {
        return "o";
    }

    public static String p() {
        return "p";
    }

    public static String s() {
        return "s";
    }

    public static String u() {
        return "u";
    }

    public static String v() {
        return "v";
    }

    public static String w() {
        return "w";
    }

    public static String y() {
        return "y";
    }

    public static String A() {
        return "A";
    }

    public static String C() {
        return "C";
    }

    public static String J() {
        return "J";
    }
}
