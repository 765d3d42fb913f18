/*
 * Routes the launching intent of each newly created activity to IntentRouter, with the stored
 * event sink, whenever the config's isHidden flag is set. start() stores the sink and registers
 * these callbacks; stop() unregisters them, drops the sink and clears the activity map. A static
 * flag shared by every instance lets only one handler be started at a time, so stop() must run
 * before another start() takes effect.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public final class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks, LifecycleController {
    public final Application application;
    public final ExtendedRecord sdkConfig;
    public final WeakHashMap<Activity, WeakReference<Activity>> activityReferences;
    public EventSink2 eventSink;
    public boolean registered;
    /**
     * Process-wide guard: the compareAndSet in start() turns any later start, on this or another
     * instance, into a no-op until stop() resets it.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final Object lock = new Object();
    public static String pendingValue;

    public ActivityLifecycleHandler(Application application, ExtendedRecord sdkConfig) {
        this.application = application;
        this.sdkConfig = sdkConfig;
        this.activityReferences = new WeakHashMap<>();
    }

    @Override
    public synchronized void start(EventTracker event) {
        if (!initialized.compareAndSet(false, true)) return;
        registered = true;
        eventSink = (EventSink2) event;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public synchronized void stop() {
        // An instance that never won the guard leaves registered false and returns here, so it
        // cannot reset the guard another instance holds.
        if (!registered) return;
        try {
            eventSink = null;
            application.unregisterActivityLifecycleCallbacks(this);
        } finally {
            // Inside finally so the map, the registered flag and the shared guard are reset even
            // when unregistering throws; the map lock matches the one in onActivityDestroyed.
            synchronized (activityReferences) {
                activityReferences.clear();
                Unit unit = Unit.INSTANCE;
            }
            this.registered = false;
            initialized.set(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Only a fresh launch (no saved state) routes the launching intent
        if (sdkConfig.isHidden && bundle == null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                IntentRouter.handleIntent(intent, eventSink, sdkConfig, false);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activityReferences) {
            WeakReference ref = (WeakReference<Activity>) activityReferences.remove(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
}
