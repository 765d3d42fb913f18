/*
 * Starts and records sessions from two entry points. detectForegroundSession reacts to an expired
 * config by setting the session flag and, if the process is in the foreground, starting a session
 * at once. onSessionResumed sets the flag on expiry, stamps the activity time and starts a session
 * whenever the flag is set. startSession writes the session id, clears the flag and logs the start
 * events, and does nothing while the backend is disabled.
 */
package unnamed;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

public final class SessionStartTracker extends ComponentBase {
    public SessionStartTracker(BackendState backendState) {
        super(backendState);
    }

    public final void detectForegroundSession() {
        checkThread();
        BackendState backendState = (BackendState) this.owner;
        DeepLinkConfig deepLinkConfig = backendState.config;
        BackendState.requireInitialized(deepLinkConfig);
        // The clock is only null-checked; the time comes from System.currentTimeMillis.
        backendState.clock.getClass();
        if (deepLinkConfig.isExpired(System.currentTimeMillis())) {
            DeepLinkConfig deepLinkConfig2 = backendState.config;
            BackendState.requireInitialized(deepLinkConfig2);
            // The flag stays set even when the process is not in the foreground, so the next
            // onSessionResumed starts the session.
            deepLinkConfig2.sessionFlag.set(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            // 100 is ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND, so only a
            // foreground process starts a session here.
            if (runningAppProcessInfo.importance == 100) {
                DeepLinkLogger deepLinkLogger = backendState.logger;
                BackendState.requireLogger(deepLinkLogger);
                deepLinkLogger.verbose.log("Detected application was in foreground");
                startSession(System.currentTimeMillis(), SystemClock.elapsedRealtime());
            }
        }
    }

    public final void onSessionResumed(long timestamp, long elapsedTime) {
        checkThread();
        BackendState backendState = (BackendState) this.owner;
        SessionTimer sessionTimer = backendState.sessionTimer;
        BackendState.requireStarted(sessionTimer);
        // Resuming cancels the pending session timer before any expiry decision.
        sessionTimer.cancel();
        DeepLinkConfig deepLinkConfig = backendState.config;
        BackendState.requireInitialized(deepLinkConfig);
        if (deepLinkConfig.isExpired(timestamp)) {
            BackendState.requireInitialized(deepLinkConfig);
            deepLinkConfig.sessionFlag.set(true);
            // An expired session also resets the audience state.
            backendState.audience().reset();
        }
        BackendState.requireInitialized(deepLinkConfig);
        deepLinkConfig.lastActiveTime.set(timestamp);
        AcceptancePolicy acceptancePolicy = deepLinkConfig.sessionFlag;
        // The flag is read from preferences once, using its key and default, then cached in value
        // with loaded set.
        if (!acceptancePolicy.loaded) {
            acceptancePolicy.loaded = true;
            acceptancePolicy.value = ((DeepLinkConfig) acceptancePolicy.store).preferences().getBoolean(acceptancePolicy.key, acceptancePolicy.defaultValue);
        }
        if (acceptancePolicy.value) {
            startSession(timestamp, elapsedTime);
        }
    }

    public final void startSession(long timestamp, long elapsedTime) {
        checkThread();
        BackendState backendState = (BackendState) this.owner;
        if (backendState.isEnabled()) {
            DeepLinkConfig deepLinkConfig = backendState.config;
            BackendState.requireInitialized(deepLinkConfig);
            deepLinkConfig.lastActiveTime.set(timestamp);
            backendState.clock.getClass();
            long elapsed = SystemClock.elapsedRealtime();
            DeepLinkLogger deepLinkLogger = backendState.logger;
            BackendState.requireLogger(deepLinkLogger);
            deepLinkLogger.verbose.logWithValue(elapsed, "Session started, time");
            // The session id is the start time in whole seconds. For example, a timestamp of
            // 12,345,678 ms gives 12,345.
            Long sessionId = Long.valueOf(timestamp / 1000);
            EventRecorder eventRecorder = backendState.eventRecorder;
            BackendState.requireStarted(eventRecorder);
            // The id is set as the _sid user property and persisted, and the flag is cleared so a
            // later resume without expiry does not start another session.
            eventRecorder.setUserProperty(timestamp, sessionId, "auto", "_sid");
            BackendState.requireInitialized(deepLinkConfig);
            deepLinkConfig.sessionIdPref.set(sessionId.longValue());
            deepLinkConfig.sessionFlag.set(false);
            Bundle bundle = new Bundle();
            bundle.putLong("_sid", sessionId.longValue());
            BackendState.requireStarted(eventRecorder);
            eventRecorder.logEvent(timestamp, elapsedTime, bundle, "auto", "_s");
            String referrer = deepLinkConfig.referrer.get();
            // A _ssr event with the referrer under _ffr follows only when a non-empty referrer is
            // stored.
            if (!TextUtils.isEmpty(referrer)) {
                Bundle bundle2 = new Bundle();
                bundle2.putString("_ffr", referrer);
                BackendState.requireStarted(eventRecorder);
                eventRecorder.logEvent(timestamp, elapsedTime, bundle2, "auto", "_ssr");
            }
        }
    }
}
