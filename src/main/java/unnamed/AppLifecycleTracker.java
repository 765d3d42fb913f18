/*
 * Emits Segment analytics lifecycle events for an Android app. setup compares the build stored by
 * a previous run with the current build and tracks "Application Installed" or "Application
 * Updated", then registers this object for activity callbacks. Start, resume and pause callbacks
 * add the activity to a weakly held set and send "Application Opened" plus "Application
 * Foregrounded" once per foreground spell, guarded by appOpened. A stop that leaves the set empty,
 * outside a configuration change, sends "Application Backgrounded" and clears the flag. All shared
 * flags and the set are touched under lock, and setup must run first because getAnalytics throws
 * until analytics is assigned.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.segment.analytics.kotlin.core.Analytics;
import com.segment.analytics.kotlin.core.BaseEvent;
import com.segment.analytics.kotlin.core.Settings;
import com.segment.analytics.kotlin.core.Storage;
import com.segment.analytics.kotlin.core.platform.Plugin;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.WeakHashMap;

import io.customer.sdk.AppVersionInfo;
import io.customer.sdk.LifecycleTasks;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;

public final class AppLifecycleTracker implements Plugin, Application.ActivityLifecycleCallbacks {
    public final Application application;
    /**
     * Checked once during setup: when the app is already in the foreground, the open is tracked
     * right away instead of waiting for an activity callback.
     */
    public final Function0 shouldTrackOpen;
    public Analytics analytics;
    public final Plugin.Type type;
    /**
     * AppVersionInfo is built from the application on first use and reused for every event and for
     * the stored version.
     */
    public final Lazy lazyVersionInfo;
    public final Object lock;
    /**
     * True from a tracked open until the next backgrounded event; trackActivity reads it so
     * repeated start, resume and pause callbacks send only one open.
     */
    public boolean appOpened;
    /**
     * Backed by a WeakHashMap, so an activity that is never stopped or destroyed does not stay
     * referenced from here.
     */
    public final Set resumedActivities;
    /**
     * Becomes true on the first open and never resets, which splits a cold open from a return from
     * background.
     */
    public boolean wasForegrounded;

    public AppLifecycleTracker(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        this.application = application;
        this.shouldTrackOpen = () -> LifecycleTasks.isInForeground(application);
        this.type = Plugin.Type.Utility;
        this.lazyVersionInfo = LazyKt.lazy(() -> AppVersionInfo.of(application));
        this.lock = new Object();
        Set newSetFromMap = Collections.newSetFromMap(new WeakHashMap());
        Intrinsics.checkNotNullExpressionValue(newSetFromMap, "newSetFromMap(...)");
        this.resumedActivities = newSetFromMap;
    }

    public final AppVersionInfo getVersionInfo() {
        return (AppVersionInfo) this.lazyVersionInfo.getValue();
    }

    @Override
    public final void update(Settings settings, Plugin.UpdateType updateType) {
        Plugin.DefaultImpls.update(this, settings, updateType);
    }

    @Override
    public final BaseEvent execute(BaseEvent event) {
        return event;
    }

    public final void shutdown() {
    }

    @Override
    public final void setup(Analytics analyticsInstance) {
        this.analytics = analyticsInstance;
        Storage storage = getAnalytics().getStorage();
        // These keys hold what storeAppVersion wrote at the end of an earlier setup; on the very
        // first run both are absent.
        String previousVersion = storage.read(Storage.Constants.AppVersion);
        String previousBuild = storage.read(Storage.Constants.AppBuild);
        // Falls back to the legacy build key when the current key was never written.
        if (previousBuild == null) {
            previousBuild = storage.read(Storage.Constants.LegacyAppBuild);
        }
        // Event name and properties describing an install or an update, or null when nothing changed.
        kotlin.Pair pair;
        // No stored build under either key counts as a fresh install. If stored build is "41" and
        // current is "42", an update with previous_build "41" is sent; if stored is "42", no event
        // is sent.
        if (previousBuild == null) {
            LinkedHashMap propertyMap = new LinkedHashMap();
            propertyMap.put("version", JsonElementKt.JsonPrimitive(getVersionInfo().version));
            propertyMap.put("build", JsonElementKt.JsonPrimitive(getVersionInfo().build));
            JsonObject properties = new JsonObject(propertyMap);
            pair = new kotlin.Pair("Application Installed", properties);
        } else if (!Intrinsics.areEqual(previousBuild, getVersionInfo().build)) {
            LinkedHashMap propertyMap = new LinkedHashMap();
            propertyMap.put("version", JsonElementKt.JsonPrimitive(getVersionInfo().version));
            propertyMap.put("build", JsonElementKt.JsonPrimitive(getVersionInfo().build));
            propertyMap.put("previous_version", JsonElementKt.JsonPrimitive(previousVersion));
            propertyMap.put("previous_build", JsonElementKt.JsonPrimitive(previousBuild));
            pair = new kotlin.Pair("Application Updated", new JsonObject(propertyMap));
        } else {
            pair = null;
        }
        // Registration and the first open happen under the lock, so a callback racing with setup
        // sees appOpened already set and does not track a second open.
        synchronized (this.lock) {
            this.application.registerActivityLifecycleCallbacks(this);
            if (pair != null) {
                analyticsInstance.track((String) pair.getFirst(), (JsonObject) pair.getSecond());
            }
            if (((Boolean) this.shouldTrackOpen.invoke()).booleanValue()) {
                trackAppOpened();
            }
        }
        Analytics analytics = getAnalytics();
        // The current version is written asynchronously on the analytics scope and dispatcher,
        // after the install or update decision, so the next setup compares against this run's
        // build.
        BuildersKt.launch(analytics.getAnalyticsScope(), analytics.getAnalyticsDispatcher(), CoroutineStart.DEFAULT, LifecycleTasks.storeAppVersion(analytics, getVersionInfo()));
    }

    @Override
    public final Analytics getAnalytics() {
        // Throws UninitializedPropertyAccessException when neither setup nor setAnalytics has
        // assigned an instance yet.
        Analytics current = this.analytics;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("analytics");
        throw null;
    }

    @Override
    public final void setAnalytics(Analytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public final Plugin.Type getType() {
        return this.type;
    }

    /**
     * Both callers hold the lock. First call: fromBackground is false, so version, build and
     * from_background=false are sent; every later call sends only from_background=true.
     */
    public final void trackAppOpened() {
        this.appOpened = true;
        boolean fromBackground = this.wasForegrounded;
        this.wasForegrounded = true;
        Analytics analytics = getAnalytics();
        LinkedHashMap propertyMap = new LinkedHashMap();
        if (!fromBackground) {
            propertyMap.put("version", JsonElementKt.JsonPrimitive(getVersionInfo().version));
            propertyMap.put("build", JsonElementKt.JsonPrimitive(getVersionInfo().build));
        }
        propertyMap.put("from_background", JsonElementKt.JsonPrimitive(Boolean.valueOf(fromBackground)));
        JsonObject properties = new JsonObject(propertyMap);
        analytics.track("Application Opened", properties);
        getAnalytics().track("Application Foregrounded");
    }

    /**
     * Shared by the start, resume and pause callbacks; adding an activity that is already present
     * changes nothing.
     */
    public final void trackActivity(Activity activity) {
        synchronized (this.lock) {
            this.resumedActivities.add(activity);
            if (!this.appOpened) {
                trackAppOpened();
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Removing here never sends a backgrounded event; only onActivityStopped does.
        synchronized (this.lock) {
            this.resumedActivities.remove(activity);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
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
            // Rotating the only activity reports isChangingConfigurations, so no backgrounded
            // event is sent and appOpened stays true; the recreated activity's start then does not
            // send a new open.
            if (this.appOpened && this.resumedActivities.isEmpty() && !activity.isChangingConfigurations()) {
                this.appOpened = false;
                Analytics current = getAnalytics();
                current.track("Application Backgrounded");
            }
        }
    }
}
