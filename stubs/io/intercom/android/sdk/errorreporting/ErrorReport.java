package io.intercom.android.sdk.errorreporting;

/** Stand-in for the Intercom SDK's crash report: an exception's class, message and trace in a session. */
public final class ErrorReport {
    public final String exceptionClass;
    public final String message;
    public final String stackTrace;
    public final String sessionId;
    public final boolean handled;

    public ErrorReport(String exceptionClass, String message, String stackTrace, String sessionId, boolean handled) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.stackTrace = stackTrace;
        this.sessionId = sessionId;
        this.handled = handled;
    }
}
