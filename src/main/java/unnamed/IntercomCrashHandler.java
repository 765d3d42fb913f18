/*
 * Uncaught-exception handler that checks whether a crash came from the SDK before passing it on.
 * It walks the throwable and then each cause in turn. The first SDK frame found, unless filtered,
 * makes it store one report, and the scan then stops. The previous handler, or a stderr printout
 * when there is none, runs in every case.
 */
package unnamed;

import io.intercom.android.sdk.errorreporting.ErrorReport;

public final class IntercomCrashHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public final CrashReporter reporter;

    /**
     * The default handler may be null; the stderr fallback covers that case.
     */
    public IntercomCrashHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler, CrashReporter crashReporter) {
        this.defaultHandler = uncaughtExceptionHandler;
        this.reporter = crashReporter;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        CrashReporter crashReporter = this.reporter;
        CrashFilter crashFilter = crashReporter.filter;
        Throwable cause = throwable;
        // Reports the crash when an SDK frame shows up before a second frame of other code.
        causes:
        while (cause != null) {
            // Each throwable in the cause chain is scanned on its own, with a fresh count of other
            // frames.
            StackTraceElement[] stackTrace = cause.getStackTrace();
            int length = stackTrace.length;
            int i = 0;
            int foreignFrames = 0;
            while (i < length) {
                String className = stackTrace[i].getClassName();
                // Frames from the error-reporting package are skipped without being counted.
                if (!className.startsWith("io.intercom.android.sdk.errorreporting.")) {
                    if (!className.startsWith("io.intercom.android.sdk")) {
                        boolean ignoredPackage = false;
                        for (String ignoredPrefix : CrashFilter.IGNORED_PACKAGES) {
                            if (className.startsWith(ignoredPrefix)) {
                                ignoredPackage = true;
                            }
                        }
                        // Frames under an ignored prefix or rejected by the filter are not
                        // counted. For example, app.A, app.B, sdk.X stops at app.B and moves to
                        // the cause, while app.A, sdk.X is reported.
                        if (!ignoredPackage && !crashFilter.isIgnored(className) && ++foreignFrames > 1) {
                            break;
                        }
                    } else if (!crashFilter.isIgnored(className)) {
                        String sessionId = crashReporter.sessions.getSessionId();
                        CrashReportSender sender = crashReporter.sender;
                        // The report always wraps the top-level throwable, even when the SDK frame
                        // was found in a cause.
                        ErrorReport report = CrashFilter.createReport(throwable, sessionId, false);
                        sender.storage.store(report, sender.settings);
                        // Leaves both loops, so at most one report is stored per crash.
                        break causes;
                    }
                }
                i++;
            }
            cause = cause.getCause();
        }
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, throwable);
        } else {
            // Without a previous handler, the thread name and stack trace go to System.err.
            System.err.printf("Exception in thread \"%s\" ", thread.getName());
            throwable.printStackTrace(System.err);
        }
    }
}
