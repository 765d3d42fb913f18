/*
 * Registers a SessionStore as a listener on ForegroundState once per tracker, then marks the app
 * active and in the foreground whenever an activity is reported. It counts distinct live
 * activities from several sources and raises the shared activity count to at least that number.
 * start is guarded by a volatile flag plus a lock. trackForeground swallows every failure and logs
 * it only when verbose and debug logging are on.
 */
package app.session2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.uxcam.screenaction.log.Verbose;

import tracking.ActivityTracker;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public final class ForegroundTracker {

    /**
     * Supplies the last-resumed activity and the weak references counted by countActivities, and
     * it is handed to the SessionStore.
     */
    public final ActivityState tracker;
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * This is volatile so the unlocked check in start sees a finished registration.
     */
    public volatile boolean started;

    public ForegroundTracker(ActivityState tracker) {
        this.tracker = tracker;
    }

    // Count the distinct live activities known from all sources
    public final int countActivities(Activity activity) {
        // The LinkedHashSet drops duplicates, so an activity seen by several sources counts once.
        // For example, if the passed activity is also the last resumed one, the result is 1.
        AbstractCollection<Activity> activities = new LinkedHashSet<>();
        activities.add(activity);

        Context context = ActivityTracker.currentContext();
        Activity currentActivity = context instanceof Activity ? (Activity) context : null;
        if (currentActivity != null) {
            activities.add(currentActivity);
        }

        Reference<Activity> lastResumedRef = tracker.lastResumed;
        Activity lastResumed = lastResumedRef != null ? lastResumedRef.get() : null;
        if (lastResumed != null) {
            activities.add(lastResumed);
        }

        for (WeakReference<Activity> ref : tracker.activities) {
            Activity act = ref.get();
            if (act != null) {
                activities.add(act);
            }
        }

        // The passed activity is always added, so the size is already at least 1, and max keeps
        // that floor.
        return Math.max(1, activities.size());
    }

    public final void start(Application app) {
        // This is a fast path without the lock. The second check under the lock stops two threads
        // from both registering a listener.
        if (started) {
            return;
        }
        lock.lock();
        try {
            if (started) {
                return;
            }

            // Register session store for foreground/background events
            SessionStore store = new SessionStore(tracker);
            ForegroundState.register(app);
            ForegroundState.listeners.add(store);

            Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(")", Verbose.LogLevel.DEBUG, tag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This is set last, so a throw before this point leaves started false and lets the
            // next call retry.
            started = true;
        } finally {
            lock.unlock();
        }
    }

    public final void trackForeground(Application app, Activity activity) {
        try {
            start(app);
            if (activity == null || !started) {
                return;
            }

            // Count activities from all sources
            int actualCount = countActivities(activity);
            if (actualCount < 1) {
                actualCount = 1;
            }

            // Mark the app active and in the foreground, and raise the activity count to at least the observed number
            ForegroundState.countLock.lock();
            try {
                ForegroundState.active = true;
                ForegroundState.foreground = true;
                AtomicInteger activityCount = ForegroundState.activityCount;
                // This only ever raises the count. A stored 3 with 2 observed activities stays 3,
                // while a stored 0 becomes 2.
                if (activityCount.get() < actualCount) {
                    activityCount.set(actualCount);
                }
            } finally {
                ForegroundState.countLock.unlock();
            }
        } catch (Exception e) {
            Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal("Failed to start app foreground coordinator: " + e.getMessage(), Verbose.LogLevel.WARNING, tag);
                } catch (Exception logError) {
                    logError.printStackTrace();
                }
            }
        }
    }
}
