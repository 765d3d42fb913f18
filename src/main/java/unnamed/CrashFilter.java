package unnamed;

import io.intercom.android.sdk.errorreporting.ErrorReport;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Which stack frames a crash report looks at: frames of the platform and the language's libraries
 * never count, nor classes whose names start with one of ignoredPrefixes.
 */
public final class CrashFilter {
    public static final String[] IGNORED_PACKAGES = {
            "java.", "javax.", "jdk.", "sun.", "dalvik.", "android.", "androidx.", "com.android.", "kotlin.", "kotlinx."};
    public final String[] ignoredPrefixes;

    public CrashFilter(String... ignoredPrefixes) {
        this.ignoredPrefixes = ignoredPrefixes;
    }

    public boolean isIgnored(String className) {
        for (String prefix : IGNORED_PACKAGES) {
            if (className.startsWith(prefix)) return true;
        }
        for (String prefix : ignoredPrefixes) {
            if (className.startsWith(prefix)) return true;
        }
        return false;
    }

    /** A report of throwable (its class, message and stack trace) in the given session. */
    public static ErrorReport createReport(Throwable throwable, String sessionId, boolean handled) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        return new ErrorReport(throwable.getClass().getName(), String.valueOf(throwable.getMessage()), trace.toString(), sessionId, handled);
    }
}
