package unnamed;

import app.bridge.dispatch.EventRecorder;
import app.handler.ExceptionJson;
import app.session2.CrashRuleFilter;
import app.session2.Criterion;
import app.session2.EvaluationContext;
import app.session2.ScreenRecorderConstants;
import com.uxcam.UXCam;
import com.uxcam.internals.CaptureScope;
import com.uxcam.screenaction.log.Verbose;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uncaught-exception handler. It records the crash if enabled, then always passes the crash to the
 * previous handler or ends the process. The SDK's start installs it ({@link #install()}).
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final Thread.UncaughtExceptionHandler defaultHandler;

    /** Memory reserved up front; it is released when a crash comes in. */
    public static volatile byte[] cachedBytes;

    /** Whether the crash filter cancels a crashed session, read once (null until then). */
    public static volatile Boolean captureCrashFlag;

    public CrashHandler(Thread.UncaughtExceptionHandler externalExceptionHandler) {
        defaultHandler = externalExceptionHandler;
        // Reserve memory up front; it is released when a crash comes in.
        if (cachedBytes == null) {
            try {
                cachedBytes = new byte[262144];
            } catch (Throwable t) {
                cachedBytes = null;
            }
        }
    }

    /**
     * Installs the handler as the process's default one, chaining to the handler that was the
     * default before; a second call keeps the one installed.
     */
    public static void install() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (!(previous instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previous));
        }
    }

    /**
     * Logs only when both verbose and debug are on. Any failure is swallowed so logging can never
     * break crash handling.
     */
    public static void logDebug(String message) {
        try {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(message, Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } catch (Throwable t) {
        }
    }

    /** The id of the session that verifies or runs, or null. */
    private static String activeSessionId() {
        SessionLifecycle sessionLifecycle = SessionLifecycle.instance;
        return sessionLifecycle != null ? sessionLifecycle.getStateView().getValue().sessionId() : null;
    }

    /**
     * Returns true only when there is an active session id, a handle exists for it, the crash is
     * recorded in it and its upload manifest is not cancelled. Otherwise it returns false.
     */
    public static boolean shouldReportSession(String message, JSONObject customParameters) {
        String sessionId = activeSessionId();

        if (sessionId == null || sessionId.length() == 0) {
            return false;
        }

        SessionHandle handle = SessionLifecycle.activeHandle(sessionId);

        boolean result = (handle != null) ? EventRecorder.recordCrash(message, customParameters) : false;
        if (!result) {
            return false;
        }

        SessionState2 manifest = SessionRegistry.read(SessionRegistry.sessionFile(sessionId));
        return manifest == null || !manifest.getCancelled();
    }

    public static void logError(String message) {
        try {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(message, Verbose.LogLevel.ERROR, Verbose.LogTag.DEFAULT);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Whether the crash filter rules (the verified settings' filters) leave a crashed session out:
     * true when a crash rule does not match a session that crashed.
     */
    public static boolean shouldCaptureCrash(JSONArray filters) {
        EvaluationContext ctx = new EvaluationContext(0, 0, Collections.emptySet(), Collections.emptySet(), true);
        for (Criterion rule : CrashRuleFilter.filterCrashRules(filters == null ? new JSONArray() : filters)) {
            if (!rule.matches(ctx)) {
                return true;
            }
        }
        return false;
    }

    /** Stops the current session through the SDK's stop controller, with the crash log (empty: none). */
    private static boolean stopSession(String crashLog, boolean cancelled) throws InterruptedException {
        return (Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                ScreenRecorderConstants.getInstance().getStopController().stopSession(null, false, crashLog, cancelled, null, (Continuation) c));
    }

    public static void handleCrash(Thread thread, Throwable throwable) {
        // If the setting cannot be read, crash handling counts as enabled.
        boolean isCrashHandlingEnabled;
        try {
            isCrashHandlingEnabled = UXCam.config().isCrashHandlingEnabled();
        } catch (Throwable t) {
            isCrashHandlingEnabled = true;
        }

        // When disabled, the current session is stopped with an empty snapshot and no crash data
        // is captured. uncaughtException still forwards the crash afterwards.
        if (!isCrashHandlingEnabled) {
            logDebug("Crash handling disabled; stopping session without crash metadata");
            try {
                stopSession("", false);
            } catch (Throwable t) {
            }
            return;
        }

        String customerDeviceId = null;

        logDebug("EXCEPTION IN CUSTOM EXCEPTION HANDLER");

        Runtime runtime = Runtime.getRuntime();

        long totalMemory = runtime.totalMemory();
        long freeMemory = runtime.freeMemory();
        // Free heap is the max heap minus used memory. Example: max 256 MiB, total 200 MiB and
        // free 50 MiB give 150 MiB used and 106 MiB available.
        long availableMemory = runtime.maxMemory() - (totalMemory - freeMemory);

        // Cause chain, at most 16 entries deep.
        ArrayList<Throwable> chain = new ArrayList<>();
        Throwable crashThrowable = throwable;

        // The limit of 16 also ends the walk if causes form a cycle.
        while (crashThrowable != null && chain.size() < 16) {
            chain.add(crashThrowable);
            crashThrowable = crashThrowable.getCause();
        }

        // Out of memory, or less than 16 MiB left: capture only the crashing thread.
        CaptureScope captureScope;

        if (!chain.isEmpty()) {
            Iterator<Throwable> it = chain.iterator();

            while (true) {
                if (it.hasNext()) {
                    Throwable cause = it.next();
                    if (cause instanceof OutOfMemoryError) {
                        captureScope = CaptureScope.CRASH_THREAD_ONLY;
                        break;
                    }
                    continue;
                } else {
                    captureScope = null;
                    break;
                }
            }

            // Reached only when none of the first 16 causes is an OutOfMemoryError.
            if (captureScope == null) {
                captureScope = availableMemory < 16777216L
                        ? CaptureScope.CRASH_THREAD_ONLY : CaptureScope.FULL;
            }
        } else {
            captureScope = availableMemory < 16777216L
                    ? CaptureScope.CRASH_THREAD_ONLY : CaptureScope.FULL;
        }

        JSONObject stackTrace;

        try {
            // A capture failure is logged and leaves stackTrace null; handling goes on with
            // throwable.toString() as the snapshot.
            stackTrace = ExceptionJson.captureCrash(captureScope, thread, throwable, activeSessionId());
        } catch (Throwable t) {
            logError("Error capturing crash data: " + t.getMessage());
            stackTrace = null;
        }

        // Read once here and may be null. It is compared to TRUE, so null acts like false.
        Boolean forNpsFeed = captureCrashFlag;

        // the crash's message and the session it ended, as the capture holds them
        String crashMessage = null;
        String crashSessionId = null;

        if (stackTrace != null) {
            crashMessage = throwable.toString();
            crashSessionId = stackTrace.optString("sessionId", "");
        }

        // Whether the crash filter cancelled the crashed session (the stop then drops it).
        boolean cancelled = false;

        markCancelled:
        {
            // On the thread-only path, a parsed crash returns early when the flag is TRUE or the
            // session is reported. Either way the session stop below is skipped.
            if (captureScope == CaptureScope.CRASH_THREAD_ONLY) {
                if (stackTrace != null && crashMessage != null) {
                    if (Boolean.TRUE.equals(forNpsFeed)) {
                        return;
                    }
                    boolean reported;
                    try {
                        reported = shouldReportSession(crashMessage, stackTrace);
                    } catch (Throwable t) {
                        reported = false;
                    }
                    if (reported) {
                        return;
                    }
                }
            } else {
                // Full path: send an analytics event and mark the active session cancelled. Each
                // step fails on its own without stopping the next.
                try {
                    HashMap<String, Object> defaultProperties = new HashMap<>();
                    defaultProperties.put("exception", throwable.toString());
                    EventRecorder.INSTANCE.logInternalEvent("UnCaughtExceptionHandled", EventRecorder.INSTANCE.relativeTime(), defaultProperties, null);
                } catch (Throwable t) {
                    try {
                        HashMap<String, Object> errorProperties = new HashMap<>();
                        // The event name becomes "[ EXCEPTION ]".
                        String eventName = "[ #event# ]".replace("#event#", "EXCEPTION");
                        errorProperties.put("site_of_error", "UncaughtExceptionHandler::uncaughtException()");
                        errorProperties.put("reason", t.getMessage());
                        EventRecorder.INSTANCE.logInternalEvent(eventName, EventRecorder.INSTANCE.relativeTime(), errorProperties, null);
                    } catch (Throwable t2) {
                    }
                }

                try {
                    Boolean cached = captureCrashFlag;
                    boolean isActive;

                    // The shouldCaptureCrash result is cached in captureCrashFlag, so later calls
                    // skip the lookup.
                    if (cached != null) {
                        isActive = cached.booleanValue();
                    } else {
                        isActive = shouldCaptureCrash(EventRecorder.filters);
                        captureCrashFlag = isActive;
                    }

                    // Leaving the labelled block skips only the marking; session stop and
                    // forwarding still run.
                    if (!isActive) {
                        break markCancelled;
                    }

                    String sessionId = activeSessionId();

                    if (sessionId == null || sessionId.length() == 0) {
                        break markCancelled;
                    }

                    // the stop below discards the session instead of keeping it for its upload
                    cancelled = true;
                    String message = "Marked crashed session as cancelled in manifest: " +
                            "local=" + sessionId + ", " +
                            "reason=DATA_FILTER";

                    logDebug(message);
                } catch (Throwable t) {
                    logError("Error marking crashed session as cancelled: " + t.getMessage());
                }
            }
        }

        if (crashSessionId != null) {
            customerDeviceId = crashSessionId;
        }

        String sessionSnapshot;
        // With no crash JSON, the exception text is used as the snapshot.
        if (stackTrace == null || (sessionSnapshot = stackTrace.toString()) == null) {
            sessionSnapshot = throwable.toString();
        }

        boolean cancelledSession = cancelled;
        boolean stopped;
        try {
            // The stop keeps the crashed session's folder with the crash log in its data file and
            // schedules its upload (SessionStopCoordinator), or drops it when it is cancelled.
            stopped = stopSession(sessionSnapshot, cancelledSession);
        } catch (Throwable t) {
            stopped = false;
        }
        logDebug("Crashed session " + customerDeviceId + " stopped: " + stopped);
    }

    /**
     * Prefers the handler given at construction, then the global default unless that is this
     * handler, to avoid calling itself. With neither, the process is killed and exits with code
     * 10.
     */
    public final void forwardToDefault(Thread thread, Throwable throwable) {
        Thread.UncaughtExceptionHandler currentHandler = this.defaultHandler;

        if (currentHandler == null) {
            currentHandler = Thread.getDefaultUncaughtExceptionHandler();
            if (currentHandler == null || currentHandler == this) {
                currentHandler = null;
            }
        }

        if (currentHandler != null) {
            currentHandler.uncaughtException(thread, throwable);
            return;
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
        // Runs only if System.exit returns.
        throw new IllegalStateException("System.exit returned normally, while it was supposed to halt JVM.");
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // Free the reserved memory so crash handling has room to run.
        cachedBytes = null;

        try {
            handleCrash(thread, throwable);
        } catch (Throwable failure) {
            logError("UXCam crash handling failed: " + failure.getMessage());
        } finally {
            // In finally, so the crash is always passed on even when handleCrash throws.
            forwardToDefault(thread, throwable);
        }
    }
}
