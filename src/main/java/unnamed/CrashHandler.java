package unnamed;

import com.uxcam.internals.ReasonCode;
import com.uxcam.internals.CaptureScope;
import com.uxcam.screenaction.log.Verbose;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.Result;
import kotlin.Unit;

import org.json.JSONObject;

/**
 * Uncaught-exception handler. It records the crash if enabled, then always passes the crash to the
 * previous handler or ends the process.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Thread.UncaughtExceptionHandler externalExceptionHandler) {
        defaultHandler = externalExceptionHandler;
        // Reserve memory up front; it is released when a crash comes in.
        if (SurveyIdsUtil.cachedBytes == null) {
            Object cachedBytesData;

            try {
                cachedBytesData = Result.constructor_impl(new byte[262144]);
            } catch (Throwable t) {
                cachedBytesData = FailureWrapper2.createFailure(t);
            }

            SurveyIdsUtil.cachedBytes = Result.isFailure_impl(cachedBytesData) ? null : (byte[]) cachedBytesData;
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
            Result.constructor_impl((Unit) Unit.INSTANCE);
        } catch (Throwable t) {
            StringAppender.createFailure(t);
        }
    }

    /**
     * Returns true only when there is an active session id, a handle exists for the key,
     * recordCrash succeeds and the first manifest entry is not cancelled. Otherwise it returns
     * false.
     */
    public static boolean shouldReportSession(String message, JSONObject customParameters) {
        String sessionId;
        SessionLifecycle sessionLifecycle = SessionLifecycle.instance;
        if (sessionLifecycle != null) {
            sessionId = ((LifecycleState2) sessionLifecycle.stateFlow.getValue()).activeSessionId();
        } else {
            sessionId = null;
        }

        if (sessionId == null || sessionId.length() == 0) {
            return false;
        }

        ConfigDefaults defaults = ConfigDefaults.INSTANCE;
        StartConfig startConfig = ConfigProvider.getInstance().startConfig();
        String serializedParams = customParameters.toString();

        String key = startConfig.currentKey();
        // A missing key is looked up as an empty string.
        if (key == null) {
            key = "";
        }

        ResultCallback4 handle = SessionLifecycle.activeHandle(key);

        boolean result = (handle != null) ? startConfig.recordCrash(key, message, handle, serializedParams, null) : false;
        if (!result) {
            return false;
        }

        return !StorageDirs.isCancelled(StorageDirs.readManifest(new File(StorageDirs.sessionPath(sessionId)))[0]);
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
            Result.constructor_impl((Unit) Unit.INSTANCE);
        } catch (Throwable t) {
            StringAppender.createFailure(t);
        }
    }

    public static void handleCrash(Thread thread, Throwable throwable) {
        Object isCrashHandlingEnabledObj;

        try {
            ConfigDefaults defaults = ConfigDefaults.INSTANCE;
            isCrashHandlingEnabledObj = Result.constructor_impl(ConfigProvider.getInstance().settingsStore().get().isCrashHandlingEnabled());
        } catch (Throwable t) {
            isCrashHandlingEnabledObj = FailureWrapper2.createFailure(t);
        }

        // If the setting cannot be read, crash handling counts as enabled.
        Boolean isCrashHandlingEnabled = Result.isFailure_impl(isCrashHandlingEnabledObj) ? Boolean.TRUE : (Boolean) isCrashHandlingEnabledObj;

        // When disabled, the current session is stopped with an empty snapshot and no crash data
        // is captured. uncaughtException still forwards the crash afterwards.
        if (!isCrashHandlingEnabled) {
            logDebug("Crash handling disabled; stopping session without crash metadata");
            try {
                ConfigDefaults defaults = ConfigDefaults.INSTANCE;
                SessionController controller = ConfigProvider.getInstance().sessionController();
                Result.constructor_impl(SessionStopper.stop(controller.currentSession(), ""));
            } catch (Throwable t) {
                StringAppender.createFailure(t);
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

        Object sessionReportBundleObj;

        try {
            // A capture failure is logged and leaves stackTrace null; handling goes on with
            // throwable.toString() as the snapshot.
            sessionReportBundleObj = Result.constructor_impl(CrashPayload.toJson(new CrashCapture(29).capture(captureScope, thread, throwable)));
        } catch (Throwable t) {
            sessionReportBundleObj = FailureWrapper2.createFailure(t);
        }

        Throwable exception = Result.exceptionOrNull_impl(sessionReportBundleObj);
        if (exception != null) {
            logError("Error capturing crash data: " + exception.getMessage());
        }

        JSONObject stackTrace = Result.isFailure_impl(sessionReportBundleObj)
                ? null : (JSONObject) sessionReportBundleObj;

        // Read once here and may be null. It is compared to TRUE, so null acts like false.
        Boolean forNpsFeed = ActivityUtils.captureCrashFlag;

        CrashRecord timestamp;

        if (stackTrace != null) {
            Object timestampObj;

            try {
                timestampObj = Result.constructor_impl(CommonUtils.parseCrashRecord(stackTrace, forNpsFeed));
            } catch (Throwable t) {
                timestampObj = FailureWrapper2.createFailure(t);
            }

            timestamp = Result.isFailure_impl(timestampObj) ? null : (CrashRecord) timestampObj;
        } else {
            timestamp = null;
        }

        markCancelled:
        {
            // On the thread-only path, a parsed crash returns early when the flag is TRUE or the
            // session is reported. Either way the session stop below is skipped.
            if (captureScope == CaptureScope.CRASH_THREAD_ONLY) {
                if (stackTrace != null && timestamp != null) {
                    if (ObjectUtils.areEqual(forNpsFeed, Boolean.TRUE)) {
                        return;
                    }
                    Object reportedObj;
                    try {
                        reportedObj = Result.constructor_impl(shouldReportSession(timestamp.message, stackTrace));
                    } catch (Throwable t) {
                        reportedObj = FailureWrapper2.createFailure(t);
                    }
                    if (Result.isFailure_impl(reportedObj) ? Boolean.FALSE : (Boolean) reportedObj) {
                        return;
                    }
                }
            } else {
                // Full path: send an analytics event, cancel the upload job, and mark the active
                // session cancelled. Each step fails on its own without stopping the next.
                try {
                    HashMap defaultProperties = new HashMap();
                    defaultProperties.put("exception", throwable.toString());
                    AnalyticsLogger.logEvent("UnCaughtExceptionHandled", defaultProperties);
                } catch (Throwable t) {
                    try {
                        HashMap errorProperties = new HashMap();
                        // The event name becomes "[ EXCEPTION ]".
                        String eventName = "[ #event# ]".replace("#event#", "EXCEPTION");
                        errorProperties.put("site_of_error", "UncaughtExceptionHandler::uncaughtException()");
                        errorProperties.put("reason", t.getMessage());
                        AnalyticsLogger.logEvent(eventName, errorProperties);
                        Result.constructor_impl(Unit.INSTANCE);
                    } catch (Throwable t2) {
                        StringAppender.createFailure(t2);
                    }
                }

                try {
                    ConfigDefaults defaults = ConfigDefaults.INSTANCE;
                    Job2 job = ((SessionUploader2) ConfigProvider.getInstance().uploader.getValue()).job;

                    if (job != null) {
                        job.cancel(null);
                    }

                    Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable t) {
                    StringAppender.createFailure(t);
                }

                Object stateCheckObj;
                try {
                    Boolean cached = ActivityUtils.captureCrashFlag;
                    boolean isActive;

                    // The shouldCaptureCrash result is cached in captureCrashFlag, so later calls
                    // skip the lookup.
                    if (cached != null) {
                        isActive = cached.booleanValue();
                    } else {
                        ConfigDefaults defaults = ConfigDefaults.INSTANCE;
                        isActive = ActivityUtils.shouldCaptureCrash(ConfigProvider.getInstance().environment.value);
                        ActivityUtils.captureCrashFlag = isActive;
                    }

                    // Leaving the labelled block skips only the marking; session stop and
                    // forwarding still run.
                    if (!isActive) {
                        break markCancelled;
                    }

                    SessionLifecycle lifecycle = SessionLifecycle.instance;
                    String sessionId;
                    if (lifecycle != null) {
                        sessionId = ((LifecycleState2) lifecycle.stateFlow.getValue()).activeSessionId();
                    } else {
                        sessionId = null;
                    }

                    if (sessionId == null || sessionId.length() == 0) {
                        break markCancelled;
                    }

                    // reasonCode only appears in the log message.
                    ReasonCode reasonCode = ReasonCode.DATA_FILTER;
                    UploadManager.getInstance().fileUploader.setStatus(6, sessionId, null);
                    String message = "Marked crashed session as cancelled in manifest: " +
                            "local=" + sessionId + ", " +
                            "reason=" + reasonCode;

                    logDebug(message);

                    stateCheckObj = Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable t) {
                    stateCheckObj = FailureWrapper2.createFailure(t);
                }

                Throwable markError = Result.exceptionOrNull_impl(stateCheckObj);
                if (markError != null) {
                    logError("Error marking crashed session as cancelled: " + markError.getMessage());
                }
            }
        }

        if (timestamp != null) {
            customerDeviceId = timestamp.localId;
        }

        String sessionSnapshot;
        // With no crash JSON, the exception text is used as the snapshot.
        if (stackTrace == null || (sessionSnapshot = stackTrace.toString()) == null) {
            sessionSnapshot = throwable.toString();
        }

        Object sendResult;
        try {
            ConfigDefaults defaults = ConfigDefaults.INSTANCE;
            sendResult = Result.constructor_impl(SessionStopper.stop(ConfigProvider.getInstance().sessionController().currentSession(), sessionSnapshot));
        } catch (Throwable t) {
            sendResult = FailureWrapper2.createFailure(t);
        }

        Boolean retryableError = Boolean.FALSE;
        // The session directory is processed only when the stop returned true and the parsed crash
        // gave a non-empty localId.
        if ((Result.isFailure_impl(sendResult) ? retryableError : (Boolean) sendResult)
                && customerDeviceId != null && customerDeviceId.length() != 0) {
            try {
                if (!customerDeviceId.isEmpty()) {
                    try {
                        // Held while processing, so this directory work is serialized with other
                        // code that locks manifestLock.
                        synchronized (CommonUtils.manifestLock) {
                            CommonUtils.processSessionDir(new File(StorageDirs.sessionPath(customerDeviceId)));
                        }
                    } catch (Throwable t) {
                        Verbose.debugE(new LogMessageSupplier(customerDeviceId, 1, t), Verbose.LogTag.SESSION_UPLOAD);
                    }
                }
                Result.constructor_impl(Unit.INSTANCE);
            } catch (Throwable t) {
                StringAppender.createFailure(t);
            }
        }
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
        Errors.fail("System.exit returned normally, while it was supposed to halt JVM.");
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // Free the reserved memory so crash handling has room to run.
        SurveyIdsUtil.cachedBytes = null;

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
