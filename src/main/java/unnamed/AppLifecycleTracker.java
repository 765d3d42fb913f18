package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.segment.analytics.kotlin.core.BaseEvent;
import com.segment.analytics.kotlin.core.Settings;
import com.segment.analytics.kotlin.core.Storage$Constants;
import com.segment.analytics.kotlin.core.platform.Plugin$Type;
import com.segment.analytics.kotlin.core.platform.Plugin$UpdateType;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.WeakHashMap;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.json.JsonObject;

/**
 * Sends install or update, opened, foregrounded and backgrounded events from activity lifecycle
 * callbacks. lock guards appOpened, wasForegrounded and resumedActivities.
 */
public final class AppLifecycleTracker implements AnalyticsPlugin, Application.ActivityLifecycleCallbacks {
    public final Application application;
    public final ValueSupplier4 shouldTrackOpen;
    public ScrollHost analytics;
    public final Plugin$Type type;
    public final LazyValue lazySettings;
    public final Object lock;
    public boolean appOpened;
    public final Set resumedActivities;
    public boolean wasForegrounded;

    public AppLifecycleTracker(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        CapturingLambda function0 = new CapturingLambda(
                (Object) application,
                1
        );
        ValueSupplier4 function02 = new ValueSupplier4(11);
        this.application = application;
        this.shouldTrackOpen = function02;
        this.type = Plugin$Type.Utility;
        this.lazySettings = new LazyValue(function0);
        this.lock = new Object();
        // Weak keys mean an activity that never gets a stop or destroy callback is not kept in
        // memory by this set.
        Set newSetFromMap = Collections.newSetFromMap(new WeakHashMap());
        Intrinsics.checkNotNullExpressionValue(newSetFromMap, "newSetFromMap(...)");
        this.resumedActivities = newSetFromMap;
    }

    public final AppVersionInfo getSettings() {
        return (AppVersionInfo) this.lazySettings.getValue();
    }

    @Override
    public final void updateSettings(Settings settings, Plugin$UpdateType updateType) {
        CoroutineScopes.applySettings(settings, updateType);
    }

    @Override
    public final BaseEvent enrich(BaseEvent event) {
        return event;
    }

    @Override
    public final void shutdown() {
    }

    @Override
    public final void setup(ScrollHost analyticsInstance) {
        this.analytics = analyticsInstance;
        StorageConfig storageConfig = getAnalytics().getStorage();
        String previousVersion = storageConfig.read(Storage$Constants.AppVersion);
        String previousBuild = storageConfig.read(Storage$Constants.AppBuild);
        // Falls back to the legacy build key, so stored data in the older layout is reported as an
        // update rather than a fresh install.
        if (previousBuild == null) {
            previousBuild = storageConfig.read(Storage$Constants.LegacyAppBuild);
        }
        // Event name and properties describing an install or an update, or null when nothing changed.
        Pair2 pair;
        // No stored build at all means first run: report Installed with the current version and
        // build.
        if (previousBuild == null) {
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            Exceptions.putJsonString(getSettings().version, linkedHashMap, "version");
            Exceptions.putJsonString(getSettings().build, linkedHashMap, "build");
            JsonObject properties = new JsonObject(linkedHashMap);
            pair = new Pair2("Application Installed", properties);
        } else if (!Intrinsics.areEqual(previousBuild, getSettings().build)) {
            LinkedHashMap linkedHashMap2 = new LinkedHashMap();
            Exceptions.putJsonString(getSettings().version, linkedHashMap2, "version");
            Exceptions.putJsonString(getSettings().build, linkedHashMap2, "build");
            Exceptions.putJsonString(previousVersion, linkedHashMap2, "previous_version");
            Exceptions.putJsonString(previousBuild, linkedHashMap2, "previous_build");
            pair = new Pair2("Application Updated", new JsonObject(linkedHashMap2));
        } else {
            pair = null;
        }
        // Registering and tracking under one lock makes any lifecycle callback wait until the
        // install or update event is sent. It then sees appOpened already set if the app was
        // opened here.
        synchronized (this.lock) {
            this.application.registerActivityLifecycleCallbacks(this);
            if (pair != null) {
                ScrollHost.track(analyticsInstance, (String) pair.first, (JsonObject) pair.second, 4);
            }
            if (((Boolean) this.shouldTrackOpen.invoke()).booleanValue()) {
                trackAppOpened();
            }
            Unit unit = Unit.INSTANCE;
        }
        ScrollHost analytics = getAnalytics();
        ActiveCounter holder = analytics.scopeHolder;
        CoroutineLauncher.launch((CoroutineContextHolder) holder.scope, (DispatcherContext) holder.dispatcher, null, new SuspendLambdaHost(this, analytics, null, 16), 2);
    }

    @Override
    public final ScrollHost getAnalytics() {
        ScrollHost current = this.analytics;
        if (current != null) {
            return current;
        }
        // Calling this before setup is an error, because analytics is only assigned in setup.
        StringUtils.throwUninitializedProperty("analytics");
        throw null;
    }

    @Override
    public final Plugin$Type getType() {
        return this.type;
    }

    /**
     * Both callers hold lock. The first call sends from_background=false with version and build.
     * Later calls, after a backgrounding, send from_background=true without them.
     */
    public final void trackAppOpened() {
        this.appOpened = true;
        boolean fromBackground = this.wasForegrounded;
        this.wasForegrounded = true;
        ScrollHost analytics = getAnalytics();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        if (!fromBackground) {
            Exceptions.putJsonString(getSettings().version, linkedHashMap, "version");
            Exceptions.putJsonString(getSettings().build, linkedHashMap, "build");
        }
        linkedHashMap.put("from_background", new JsonLiteralValue(Boolean.valueOf(fromBackground), false, null));
        Unit unit = Unit.INSTANCE;
        JsonObject properties = new JsonObject(linkedHashMap);
        ScrollHost.track(analytics, "Application Opened", properties, 4);
        ScrollHost.track(getAnalytics(), "Application Foregrounded", null, 6);
    }

    /**
     * Start, resume and pause all count. The first of these while appOpened is false sends Opened.
     */
    public final void trackActivity(Activity activity) {
        synchronized (this.lock) {
            this.resumedActivities.add(activity);
            if (!this.appOpened) {
                trackAppOpened();
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        synchronized (this.lock) {
            // Destroying removes the activity without sending Backgrounded.
            this.resumedActivities.remove(activity);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // A paused activity is added again, so it stays in the set until it stops or is destroyed.
        trackActivity(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        trackActivity(activity);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        trackActivity(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        synchronized (this.lock) {
            this.resumedActivities.remove(activity);
            // Backgrounded is sent only when the last tracked activity stops and is not stopping
            // for a configuration change such as rotation. Clearing appOpened lets the next start
            // send Opened again.
            if (this.appOpened && this.resumedActivities.isEmpty() && !activity.isChangingConfigurations()) {
                this.appOpened = false;
                ScrollHost current = getAnalytics();
                ScrollHost.track(current, "Application Backgrounded", null, 6);
            }
            Unit unit = Unit.INSTANCE;
        }
    }
}
