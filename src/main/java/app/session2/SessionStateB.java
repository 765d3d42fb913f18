package app.session2;

public final class SessionStateB extends EventReporter {
    /**
     * Two separate shared instances of an otherwise field-less class.
     */
    public static final SessionStateB FIRST = new SessionStateB();
    public static final SessionStateB SECOND = new SessionStateB();
}
