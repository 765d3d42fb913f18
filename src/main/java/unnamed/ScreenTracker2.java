/*
 * Tracks which screen a session is on, using two atomic references and a transition timestamp.
 * currentState always holds the newest ScreenState, including a transitioning one whose stable
 * time is null. lastState holds only states written by beginInitialState and captureActivityState,
 * or the placeholder from getOrCreateState when it was still null. A transition start writes
 * currentState and records its start time in transitionStartNs. captureActivityState then clears
 * that time and publishes a stable state built from the activity and its windows. close clears
 * currentState and the timestamp, and getOrCreateState later fills currentState again with an
 * "unknown" placeholder.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import com.uxcam.internals.TrackingMode;
import com.uxcam.screenaction.log.Verbose;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class ScreenTracker2 implements Closeable {

    public final AppConfig config;
    /**
     * Newest state, whether transitioning or stable; set to null by close.
     */
    public final AtomicReference currentState;
    /**
     * Not written by onScreenTransitionStart and not cleared by close, so it keeps the previous
     * state while a transition is pending.
     */
    public final AtomicReference lastState;


    /**
     * Elapsed-realtime nanoseconds when the pending transition began, or -1 when none is pending.
     */
    public final AtomicLong transitionStartNs;

    public ScreenTracker2(StartupContext startupContext, AppConfig config) {
        this.config = config;
        this.currentState = new AtomicReference();
        this.lastState = new AtomicReference();
        this.transitionStartNs = new AtomicLong(-1);
    }

    /**
     * Chooses a name for a window's view by trying, in order: a ScreenNameTag stored under the
     * content id (its screenName, or the tag's class simple name if that is null); a non-blank
     * content description; a non-blank accessibility pane title; and the view's class simple name.
     * Returns null when that last name is blank or exactly "View".
     */
    public static String describeView(WindowInfo windowInfo) {
        View view = windowInfo.view;
        try {
            Object tag = view.getTag(android.R.id.content);
            if (tag instanceof ScreenNameTag) {
                String name = ((ScreenNameTag) tag).screenName;
                return name != null ? name : tag.getClass().getSimpleName();
            }
        } catch (Throwable ignored) {}
        CharSequence contentDesc = view.getContentDescription();
        if (contentDesc != null && !StringEmptyChecks.isBlank(contentDesc)) {
            return contentDesc.toString();
        }
        CharSequence paneTitle = view.getAccessibilityPaneTitle();
        if (paneTitle != null && !StringEmptyChecks.isBlank(paneTitle)) {
            return paneTitle.toString();
        }
        String className = view.getClass().getSimpleName();
        // For example, an anonymous view subclass has an empty simple name and gives null, while a
        // FrameLayout with no tag or texts gives "FrameLayout".
        return (StringEmptyChecks.isBlank(className) || className.equals("View")) ? null : className;
    }

    @Override
    public final void close() {
        currentState.set(null);
        transitionStartNs.set(-1);
    }

    /**
     * Puts the same "unknown" placeholder into both references, valid and stable from the current
     * elapsed time, with the default window list m93.a. sessionEpoch fills the last ScreenState
     * slot here, while the first slot takes the session's context id.
     */
    public final void beginInitialState(long sessionEpoch) {
        long now = SystemClock.elapsedRealtimeNanos();
        SessionState4 session = null;
        try {
            session = AppRuntime.components().getSessionState();
        } catch (Throwable t) {}
        // The id falls back to 0 when the session state is null or reading it throws.
        long sessionId = (session != null) ? session.getContextId() : 0L;
        ScreenInfo unknownScreen = new ScreenInfo("unknown", 0, false, false, false, false, TrackingMode.AUTO, System.currentTimeMillis(), true);
        ScreenState initial = new ScreenState(sessionId, unknownScreen, m93.a, now, now, sessionEpoch);
        this.currentState.set(initial);
        this.lastState.set(initial);
        this.transitionStartNs.set(-1);
    }

    /**
     * Publishes a transitioning state for toScreen with identity hash 0 and a null stable time.
     * The same timestamp is stored in transitionStartNs, and lastState is left untouched.
     */
    public final void onScreenTransitionStart(long sessionEpoch, String fromScreen, String toScreen) {
        long now = SystemClock.elapsedRealtimeNanos();
        long generation;
        SessionLifecycle lc = SessionLifecycle.instance;
        // The generation is the SessionLifecycle epoch, or 0 when no lifecycle instance exists.
        generation = (lc != null) ? lc.epoch.get() : 0L;

        ScreenInfo transitionScreen = new ScreenInfo(
            toScreen, 0, false, false, false, false, TrackingMode.AUTO, System.currentTimeMillis(), false);
        ScreenState inProgress = new ScreenState(sessionEpoch, transitionScreen, m93.a, now, null, generation);
        this.currentState.set(inProgress);
        this.transitionStartNs.set(now);

        Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
        // The message is logged only when both the verbose and debug flags are on; a logging
        // exception is printed and does not undo the state change.
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.Companion.logInternal(
                    "[VIDEO_SCREEN_CHANGE] Screen transition starting: " + fromScreen + " → " + toScreen +
                        ", contextId=" + sessionEpoch + ", timestampNs=" + now + ", state=TRANSITIONING",
                    Verbose.LogLevel.DEBUG, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends a transition: it builds the activity's ScreenInfo and, when window tracking is
     * configured, a list of named windows, then writes one stable state to both references.
     */
    public final void captureActivityState(ScreenEvent screenEvent, Activity activity, long sessionEpoch) {
        List windows = m93.a;
        long nowNs = SystemClock.elapsedRealtimeNanos();
        // Clearing happens before any collection, so the pending transition counts as finished
        // however window collection below turns out.
        this.transitionStartNs.set(-1);

        String screenName = screenEvent.screenName;
        int identityHash = System.identityHashCode(activity);
        boolean isScreenManual = screenEvent.manual;
        boolean isScreenFragment = screenEvent.fragment;
        // Manual takes precedence: manual=true gives MANUAL; otherwise fragment=true gives
        // AUTO_FRAGMENT; otherwise AUTO.
        TrackingMode trackingMode = isScreenManual ? TrackingMode.MANUAL : (isScreenFragment ? TrackingMode.AUTO_FRAGMENT : TrackingMode.AUTO);

        ScreenInfo activityScreenInfo = new ScreenInfo(
            screenName, identityHash, isScreenManual, isScreenFragment,
            false, false, trackingMode, System.currentTimeMillis(), true);

        // Any failure while collecting windows falls back to an empty window list
        try {
            ActivityViewCache viewCache = AppRuntime.components().getViewCache();
            if (this.config.windowTracking != null) {
                // Fallback width passed to getViews when the display metrics cannot be read.
                int screenWidthPx = 1080;
                try {
                    screenWidthPx = activity.getResources().getDisplayMetrics().widthPixels;
                } catch (Throwable ignored) {}
                ArrayList validWindows = new ArrayList();
                for (Object o : viewCache.getViews(activity, screenWidthPx)) {
                    WindowInfo w = (WindowInfo) o;
                    int type = w.details.type;
                    // Only sub-windows and above are reported
                    if (type >= 1000 || type == 1002) {
                        validWindows.add(o);
                    }
                }
                ArrayList mapped = new ArrayList();
                Iterator it = validWindows.iterator();
                while (it.hasNext()) {
                    WindowInfo w = (WindowInfo) it.next();
                    // A window whose view gives no name is dropped, so the mapped list can be
                    // shorter than validWindows.
                    String name = describeView(w);
                    ScreenInfo info = null;
                    if (name != null) {
                        int ih = System.identityHashCode(activity);
                        boolean isFrag = false;
                        boolean isDialog = false;
                        boolean isCompose = false;
                        try {
                            isFrag = w.view.getTag(android.R.id.content) instanceof SurveyBaseFragment;
                        } catch (Throwable ignored) {}
                        int t = w.details.type;
                        // Only types 1000 to 1003 count as dialogs; for example, type 1005 passes
                        // the filter above but gets isDialog false.
                        isDialog = (t >= 1000 && t <= 1003);
                        try {
                            String cls = w.view.getClass().getName();
                            // Because the first test ignores case, any fully qualified class name
                            // containing "compose" in any case counts as Compose.
                            isCompose = (StringEmptyChecks.contains(cls, "compose", true) || StringEmptyChecks.contains(cls, "ComposeView", false));
                        } catch (Throwable ignored) {}
                        // Each window entry takes the activity's identity hash, not the view's.
                        info = new ScreenInfo(name, ih, false, isFrag, isDialog, isCompose, TrackingMode.AUTO, System.currentTimeMillis(), true);
                    }
                    if (info != null) {
                        mapped.add(info);
                    }
                }
                // The windows variable is replaced only after the loop finishes; a throw anywhere
                // earlier leaves the default m93.a.
                windows = mapped;
            }
        } catch (Throwable ignored) {}

        long validFrom = nowNs;
        // Valid and stable times are the same instant, so a completed capture is stable at once.
        Long stableFrom = nowNs;
        SessionLifecycle lc = SessionLifecycle.instance;
        long generation = (lc != null) ? lc.epoch.get() : 0L;

        ScreenState newState = new ScreenState(sessionEpoch, activityScreenInfo, windows, validFrom, stableFrom, generation);
        this.currentState.set(newState);
        this.lastState.set(newState);

        Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.Companion.logInternal(
                    "[VIDEO_SCREEN_CHANGE] Screen transition completed: screen=" + screenEvent.screenName +
                        ", contextId=" + sessionEpoch + ", timestampNs=" + validFrom +
                        ", validFromNs=" + validFrom + ", stableFromNs=" + stableFrom + ", state=STABLE",
                    Verbose.LogLevel.DEBUG, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns currentState when it is set. Otherwise, for example after close, it builds an
     * "unknown" placeholder at the current time, with the session context id (or 0) and the
     * lifecycle epoch (or 0).
     */
    public final ScreenState getOrCreateState() {
        ScreenState existing = (ScreenState) this.currentState.get();
        if (existing != null) {
            return existing;
        }
        ScreenState recheck = (ScreenState) this.currentState.get();
        if (recheck != null) {
            return recheck;
        }

        long generation;
        SessionLifecycle lc = SessionLifecycle.instance;
        generation = (lc != null) ? lc.epoch.get() : 0L;

        long now = SystemClock.elapsedRealtimeNanos();
        SessionState4 session = null;
        try {
            session = AppRuntime.components().getSessionState();
        } catch (Throwable t) {}
        long sessionId = (session != null) ? session.getContextId() : 0L;
        ScreenInfo unknownScreen = new ScreenInfo("unknown", 0, false, false, false, false, TrackingMode.AUTO, System.currentTimeMillis(), true);
        ScreenState newState = new ScreenState(sessionId, unknownScreen, m93.a, now, now, generation);

        // currentState is overwritten with the new placeholder, while lastState below is only
        // filled if it is still null.
        this.currentState.set(newState);

        AtomicReference lastRef = this.lastState;

        // Set lastState only if nothing has set it yet
        while (!lastRef.compareAndSet(null, newState)) {
            // compareAndSet fails only when a value is already present, so this check ends the
            // loop on its first failure and keeps the existing lastState.
            if (lastRef.get() != null) {
                break;
            }
        }
        return newState;
    }
}
