// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics is not served). Nothing is sent
// anywhere: it keeps what the app logs and sets, in memory, one instance per process. The app instance id is
// drawn at random when first asked for and again after a reset; a session starts with the first activity
// while collection is enabled, its id is its start time in seconds, and it ends after the session timeout
// passes without activity.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class FirebaseAnalytics {
    public enum ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    public enum ConsentStatus { GRANTED, DENIED }

    /** A logged event: its name and its parameters (the default parameters, then its own). */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static FirebaseAnalytics instance;

    public final List<Event> events = new ArrayList<>();
    public final Map<String, String> userProperties = new LinkedHashMap<>();
    public final Map<ConsentType, ConsentStatus> consent = new EnumMap<>(ConsentType.class);
    public String userId;
    public boolean collectionEnabled = true;
    public long sessionTimeoutMillis = 30 * 60 * 1000L;
    public Bundle defaultParameters;
    private String appInstanceId;
    private long sessionStartMillis = -1;
    private long lastActivityMillis;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /** Marks activity now; gives the current session's start, or -1 while collection is disabled. */
    private long touch() {
        long now = System.currentTimeMillis();
        if (!collectionEnabled) return -1;
        if (sessionStartMillis < 0 || now - lastActivityMillis > sessionTimeoutMillis) sessionStartMillis = now;
        lastActivityMillis = now;
        return sessionStartMillis;
    }

    public synchronized void logEvent(String name, Bundle params) {
        if (touch() < 0) return;
        Bundle all = defaultParameters == null ? new Bundle() : new Bundle(defaultParameters);
        if (params != null) all.putAll(params);
        events.add(new Event(name, all));
    }

    public synchronized void setUserId(String id) {
        userId = id;
    }

    public synchronized void setUserProperty(String name, String value) {
        if (value == null) userProperties.remove(name);
        else userProperties.put(name, value);
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        if (!enabled) sessionStartMillis = -1;
    }

    public synchronized void setSessionTimeoutDuration(long milliseconds) {
        sessionTimeoutMillis = milliseconds;
    }

    public synchronized void setDefaultEventParameters(Bundle parameters) {
        defaultParameters = parameters;
    }

    public synchronized void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
        consent.putAll(consentSettings);
    }

    public synchronized Task<String> getAppInstanceId() {
        if (appInstanceId == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            StringBuilder id = new StringBuilder();
            for (byte b : bytes) id.append(String.format(Locale.ROOT, "%02x", b));
            appInstanceId = id.toString();
        }
        return Tasks.forResult(appInstanceId);
    }

    public synchronized Task<Long> getSessionId() {
        long start = touch();
        return Tasks.forResult(start < 0 ? null : start / 1000);
    }

    public synchronized void resetAnalyticsData() {
        appInstanceId = null;
        userId = null;
        userProperties.clear();
        defaultParameters = null;
        sessionStartMillis = -1;
    }
}
