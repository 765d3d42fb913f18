/*
 * Works out from activity lifecycle callbacks whether the process is in the foreground or the
 * background. Started activities are kept in an identity set and resumed ones in an ordered list.
 * A start or resume switches to FOREGROUND at once. A stop, pause or destroy that leaves both
 * collections empty moves to BACKGROUND after a 700 ms grace period counted from the last pause,
 * and a later start or resume cancels that move. Each change updates a state flow, records a
 * sequence-numbered `VisibilityEvent` and notifies an optional listener. Activity observers and
 * resume callbacks run with their failures caught and logged. `resolveApplication` uses
 * compare-and-set on `initState` so that only one caller resolves the `Application` and runs the
 * setup on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.uxcam.internals.AppVisibility;
import com.uxcam.internals.UploadState;
import com.uxcam.screenaction.log.Verbose;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ProcessVisibilityObserver implements Application.ActivityLifecycleCallbacks {
    public static final Object LOCK = new Object();
    public static volatile ProcessVisibilityObserver instance;
    public final AtomicReference application;
    public final CopyOnWriteArraySet activityObservers;
    public final AtomicReference appProvider;
    public final e2a visibilityFlow;
    public final StateSource visibilityState;
    public final AtomicReference visibilityListener;
    public final AtomicReference lastVisibility;
    /**
     * `resolveApplication` returns at once on REGISTERED or IN_FLIGHT_RETRY, claims IDLE by moving
     * it to IN_FLIGHT, and turns any other state into IN_FLIGHT_RETRY.
     */
    public final AtomicReference initState;
    public List resumeCallbacks;
    /**
     * Backed by an `IdentityHashMap`, so activities are matched by reference and not by `equals`.
     */
    public final Set startedActivities;
    /**
     * Ordered by resume, with the most recent at the end; `topActivity` scans from the end.
     */
    public final CopyOnWriteArrayList resumedActivities;
    /**
     * Read on the elapsed-time clock and compared with the 700 ms grace period; it is null while
     * any activity is resumed after `onActivityResumed`.
     */
    public Long lastPauseTime;
    /**
     * Taken from `TimestampProvider`; when set, it is used as the timestamp of the BACKGROUND
     * event in place of the current time.
     */
    public Long lastStopTime;
    /**
     * The delayed background check that is still waiting, if any; it is cancelled and cleared on
     * every start and resume.
     */
    public TaskRunnable pendingStop;
    public final Handler mainHandler;

    public ProcessVisibilityObserver(Function0 applicationProvider) {
        Handler handler = new Handler(Looper.getMainLooper());
        TimestampProvider timestamps = TimestampProvider.INSTANCE;
        ElapsedTimeProvider elapsedTimes = ElapsedTimeProvider.INSTANCE;
        this.mainHandler = handler;
        this.appProvider = new AtomicReference(applicationProvider);
        this.application = new AtomicReference<>(null);
        this.visibilityListener = new AtomicReference<>(null);
        this.lastVisibility = new AtomicReference<>(null);
        this.initState = new AtomicReference<>(UploadState.IDLE);
        this.activityObservers = new CopyOnWriteArraySet();
        this.resumeCallbacks = m93.a;
        Set newSetFromMap = Collections.newSetFromMap(new IdentityHashMap());
        this.startedActivities = newSetFromMap;
        this.resumedActivities = new CopyOnWriteArrayList<>();
        this.visibilityFlow = f2a.a(AppVisibility.UNKNOWN);
        this.visibilityState = IntentFactory.asReadOnly(visibilityFlow);
    }

    /**
     * Any `Throwable` from the listener is caught and turned into a result. It is logged only when
     * both verbose and debug logging are on, and it never reaches the caller.
     */
    public static void notifyVisibilityListener(Encoder2 encoder, VisibilityEvent event) {
        Object result;
        try {
            encoder.postVisibilityTransition(event.visibility, event.timestamp);
            result = Unit.INSTANCE;
        } catch (Throwable throwable) {
            result = FailureWrapper2.wrap(throwable);
        }
        Throwable error = Result.exceptionOrNull_impl(result);
        if (error != null) {
            boolean verbose = Verbose.verboseEnabled;
            Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
            if (verbose && Verbose.debugEnabled) {
                try {
                    Verbose.Companion companion = Verbose.Companion;
                    companion.logInternal("Process visibility listener failed: " + error.getMessage(),
                            Verbose.LogLevel.ERROR, logTag);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs the fallback task inline when already on the main looper. Otherwise it posts the task,
     * and if `post` returns false it runs the task on the calling thread.
     */
    public final void postOnMainThread(long timestamp) {
        VisibilityFallbackTask task = new VisibilityFallbackTask(this, timestamp);
        if (tj5.l(Looper.myLooper(), Looper.getMainLooper())) {
            task.invoke();
            return;
        }
        TaskRunnable runnable = new TaskRunnable(22, task);
        if (!mainHandler.post(runnable)) {
            task.invoke();
        }
    }

    /**
     * Does nothing when the visibility has not changed, so a start and then a resume produce one
     * FOREGROUND event and not two.
     */
    public final void setVisibility(AppVisibility visibility, long timestamp) {
        if (visibilityFlow.getValue() != visibility) {
            VisibilityEvent event = (VisibilityEvent) lastVisibility.get();
            // Sequence numbers begin at 1 (0 + 1 when no event exists yet) and go up by one for
            // each actual change, e.g. 1, 2, 3.
            VisibilityEvent event2 =
                    new VisibilityEvent(visibility, timestamp, (event != null ? event.sequence : 0) + 1);
            lastVisibility.set(event2);
            this.visibilityFlow.m((Object) null, visibility);
            boolean verbose = Verbose.verboseEnabled;
            Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
            if (verbose && Verbose.debugEnabled) {
                try {
                    Verbose.Companion companion = Verbose.Companion;
                    companion.logInternal("Process visibility changed to " + visibility,
                            Verbose.LogLevel.INFO, logTag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The listener receives `event2`, the event just recorded, with the visibility,
            // timestamp and sequence set above.
            Encoder2 encoder = (Encoder2) visibilityListener.get();
            if (encoder != null) {
                notifyVisibilityListener(encoder, event2);
            }
        }
    }

    /**
     * Each observer gets its own try block, so one that throws is logged and the remaining
     * observers are still called; iteration runs over the copy-on-write set's snapshot.
     */
    public final void notifyActivityObservers(Function1 block) {
        for (ActivityObserver observer : (CopyOnWriteArraySet<ActivityObserver>) activityObservers) {
            Object result;
            try {
                block.invoke(observer);
                result = Unit.INSTANCE;
            } catch (Throwable throwable) {
                result = FailureWrapper2.wrap(throwable);
            }
            Throwable error = Result.exceptionOrNull_impl(result);
            if (error != null) {
                boolean verbose = Verbose.verboseEnabled;
                Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
                if (verbose && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion companion = Verbose.Companion;
                        companion.logInternal("Process Activity observer failed: " + error.getMessage(),
                                Verbose.LogLevel.ERROR, logTag);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Finds the first index holding this exact instance by reference, removes that index, and
     * returns true; it returns false when the instance is absent. Example: in [A, B, C], removing
     * B finds i = 1 and leaves [A, C], while removing D leaves i = -1 and removes nothing.
     */
    public final boolean removeResumedActivity(Activity activity) {
        CopyOnWriteArrayList copyOnWriteArrayList = resumedActivities;
        Iterator it = copyOnWriteArrayList.iterator();
        boolean removed = true;
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            } else if (((Activity) it.next()) == activity) {
                break;
            } else {
                i++;
            }
        }
        if (i < 0) {
            removed = false;
        }
        if (removed) {
            copyOnWriteArrayList.remove(i);
        }
        return removed;
    }

    /**
     * Walks from the most recently resumed activity backwards and returns the first one that is
     * not finishing; returns null when the list is empty or every entry is finishing.
     */
    public final Activity topActivity() {
        CopyOnWriteArrayList copyOnWriteArrayList = resumedActivities;
        ListIterator<Activity> listIterator = copyOnWriteArrayList.listIterator(copyOnWriteArrayList.size());
        while (true) {
            if (!listIterator.hasPrevious()) {
                return null;
            }
            Activity previous = listIterator.previous();
            if (!previous.isFinishing()) {
                return previous;
            }
        }
    }

    public final void scheduleBackgroundCheck() {
        TimestampProvider timestamps = TimestampProvider.INSTANCE;
        // Acts only when no activity is started or resumed and the current value is FOREGROUND; in
        // any other case the call changes nothing.
        if (startedActivities.isEmpty() && resumedActivities.isEmpty() &&
                (visibilityFlow.getValue() == AppVisibility.FOREGROUND)) {
            // A check that is already waiting is cancelled first, so at most one delayed check is
            // ever outstanding.
            TaskRunnable runnable = pendingStop;
            if (runnable != null) {
                mainHandler.removeCallbacks(runnable);
            }
            this.pendingStop = null;
            long longValue = ((Number) ElapsedTimeProvider.INSTANCE.invoke()).longValue();
            Number lastPauseTime2 = this.lastPauseTime;
            // Remaining part of the 700 ms grace period after the last pause
            long delay = 0;
            // With no recorded pause, the delay stays 0. Otherwise delay = lastPause + 700 − now,
            // clamped at 0. Example: a pause at 1000 and now 1300 gives 400, while now 1800 gives
            // −100, which becomes 0.
            if (!(lastPauseTime2 == null || (delay = lastPauseTime2.longValue() + 700 - longValue) >= 0)) {
                delay = 0;
            }
            // When the grace period is already over, BACKGROUND is set at once, stamped with the
            // last stop time or, if none, the current timestamp.
            if (delay == 0) {
                AppVisibility visibility = AppVisibility.BACKGROUND;
                Long stopTime = this.lastStopTime;
                setVisibility(visibility,
                        stopTime == null ? ((Number) timestamps.invoke()).longValue() : stopTime.longValue());
                return;
            }
            // The delayed runnable wraps this observer and is kept in `pendingStop` so that
            // `onActivityStarted` or `onActivityResumed` can cancel it.
            TaskRunnable runnable2 = new TaskRunnable(21, this);
            // If the handler refuses the post, the switch to BACKGROUND happens at once instead of
            // being lost.
            if (!mainHandler.postDelayed(runnable2, delay)) {
                this.pendingStop = null;
                AppVisibility visibility2 = AppVisibility.BACKGROUND;
                Long stopTime2 = this.lastStopTime;
                setVisibility(visibility2,
                        stopTime2 == null ? ((Number) timestamps.invoke()).longValue() : stopTime2.longValue());
                return;
            }
            this.pendingStop = runnable2;
        }
    }

    public final void resolveApplication() {
        // Loops until a caller either claims the state or finds nothing to do; a failed
        // compare-and-set sends it back to read the state again and decide afresh.
        while (true) {
            UploadState uploadState = (UploadState) initState.get();
            if (uploadState != UploadState.REGISTERED) {
                UploadState uploadState2 = UploadState.IN_FLIGHT_RETRY;
                // An IDLE state moves to IN_FLIGHT, and only that caller goes on to resolve the
                // `Application`. Any other state (e.g. IN_FLIGHT) moves to IN_FLIGHT_RETRY, and
                // that caller returns.
                if (uploadState != uploadState2) {
                    UploadState uploadState3 = UploadState.IDLE;
                    if (uploadState == uploadState3) {
                        uploadState2 = UploadState.IN_FLIGHT;
                    }
                    AtomicReference stateRef = initState;
                    // Only the caller that leaves IDLE resolves the Application; others just mark a retry
                    do {
                        if (stateRef.compareAndSet(uploadState, uploadState2)) {
                            if (uploadState == uploadState3) {
                                Application application2 = null;
                                try {
                                    // The cached `Application` is used first; the provider from
                                    // the constructor is asked only when the cache holds null.
                                    application2 = (Application) application.get();
                                    if (application2 == null) {
                                        application2 = (Application) ((Function0) appProvider.get()).invoke();
                                    }
                                } catch (Exception e) {
                                    boolean verbose = Verbose.verboseEnabled;
                                    Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
                                    if (verbose && Verbose.debugEnabled) {
                                        try {
                                            Verbose.Companion companion = Verbose.Companion;
                                            companion.logInternal("Failed to resolve Application for process visibility: " + ((Object) e.getMessage()), Verbose.LogLevel.ERROR, logTag);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                    // An exception from the provider is logged and treated the
                                    // same as a null `Application`.
                                    application2 = null;
                                }
                                if (application2 == null) {
                                    boolean verbose2 = Verbose.verboseEnabled;
                                    Verbose.LogTag logTag2 = Verbose.LogTag.DEFAULT;
                                    if (verbose2 && Verbose.debugEnabled) {
                                        try {
                                            Verbose.Companion companion2 = Verbose.Companion;
                                            companion2.logInternal("Application unavailable; process visibility remains fail-closed", Verbose.LogLevel.ERROR, logTag2);
                                        } catch (Exception e3) {
                                            e3.printStackTrace();
                                        }
                                    }
                                    // With no `Application`, the fallback task still runs with the
                                    // current timestamp before returning.
                                    postOnMainThread(((Number) TimestampProvider.INSTANCE.invoke()).longValue());
                                    return;
                                }
                                // The setup step runs with the `Application` and this observer:
                                // inline on the main thread, or else posted to it; if the post
                                // fails, the fallback task runs instead.
                                MultiActionLambda multiActionLambda = new MultiActionLambda(19, application2, this);
                                if (tj5.l(Looper.myLooper(), Looper.getMainLooper())) {
                                    multiActionLambda.invoke();
                                } else if (!mainHandler.post(new TaskRunnable(23, multiActionLambda))) {
                                    postOnMainThread(((Number) TimestampProvider.INSTANCE.invoke()).longValue());
                                }
                            }
                            return;
                        }
                    } while (stateRef.get() == uploadState);
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        notifyActivityObservers(new Transformer2(15, activity));
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        long longValue = ((Number) TimestampProvider.INSTANCE.invoke()).longValue();
        long longValue2 = ((Number) ElapsedTimeProvider.INSTANCE.invoke()).longValue();
        // A pause time is recorded only when this activity was the last resumed one and no pause
        // time exists yet, so an earlier time from `onActivityPaused` is kept.
        if (removeResumedActivity(activity) && resumedActivities.isEmpty() && lastPauseTime == null) {
            lastPauseTime = longValue2;
        }
        // The stop time is recorded only when the last started activity goes away; the check then
        // runs whether or not either collection changed.
        if (startedActivities.remove(activity) && startedActivities.isEmpty()) {
            lastStopTime = longValue;
        }
        scheduleBackgroundCheck();
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        long longValue = ((Number) ElapsedTimeProvider.INSTANCE.invoke()).longValue();
        // Nothing happens unless this was the last resumed activity; the grace period then starts
        // from this pause time.
        if (removeResumedActivity(activity) && resumedActivities.isEmpty()) {
            lastPauseTime = longValue;
            scheduleBackgroundCheck();
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        TaskRunnable runnable = pendingStop;
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
        this.pendingStop = null;
        // Adding the activity to the started set here also covers a resume that arrives with no
        // matching start callback.
        startedActivities.add(activity);
        // Removing and then re-adding moves an activity that is already present to the end of the
        // list, so it becomes the top activity and appears only once.
        removeResumedActivity(activity);
        resumedActivities.add(activity);
        // Both times are cleared so that a later check measures its grace period from a fresh
        // pause.
        lastPauseTime = null;
        lastStopTime = null;
        setVisibility(AppVisibility.FOREGROUND, ((Number) TimestampProvider.INSTANCE.invoke()).longValue());
        notifyActivityObservers(new ActivityEventCall(activity, 1));
        // The current list is taken and `resumeCallbacks` is replaced with `m93.a` before any
        // callback runs, so the list taken here runs on this resume only.
        Iterable<Function1> iterable = resumeCallbacks;
        resumeCallbacks = m93.a;
        for (Function1 callback : iterable) {
            Object result;
            try {
                // Each callback runs inside its own try block, so one failure is logged and the
                // remaining callbacks still run.
                callback.invoke(activity);
                result = Unit.INSTANCE;
            } catch (Throwable throwable) {
                result = FailureWrapper2.wrap(throwable);
            }
            Throwable error = Result.exceptionOrNull_impl(result);
            if (error != null) {
                boolean verbose = Verbose.verboseEnabled;
                Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
                if (verbose && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion companion = Verbose.Companion;
                        companion.logInternal("Next-resume listener failed: " + error.getMessage(),
                                Verbose.LogLevel.ERROR, logTag);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Cancels any delayed background check, because a start means the process is visible
        // again.
        TaskRunnable runnable = pendingStop;
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
        this.pendingStop = null;
        // Unlike a resume, a start leaves the resumed list and `lastPauseTime` unchanged.
        startedActivities.add(activity);
        lastStopTime = null;
        setVisibility(AppVisibility.FOREGROUND, ((Number) TimestampProvider.INSTANCE.invoke()).longValue());
        notifyActivityObservers(new Transformer2(16, activity));
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        long longValue = ((Number) TimestampProvider.INSTANCE.invoke()).longValue();
        long longValue2 = ((Number) ElapsedTimeProvider.INSTANCE.invoke()).longValue();
        // Handled the same way as `onActivityDestroyed`: a stop both removes the activity from the
        // resumed list and from the started set and then runs the background check.
        if (removeResumedActivity(activity) && resumedActivities.isEmpty() && lastPauseTime == null) {
            lastPauseTime = longValue2;
        }
        if (startedActivities.remove(activity) && startedActivities.isEmpty()) {
            lastStopTime = longValue;
        }
        scheduleBackgroundCheck();
    }
}
