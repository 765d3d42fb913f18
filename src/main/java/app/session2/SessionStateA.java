package app.session2;

public final class SessionStateA extends EventReporter {
    /**
     * Single shared instance, and the class adds nothing to EventReporter.
     */
    public static final SessionStateA INSTANCE = new SessionStateA();
}
