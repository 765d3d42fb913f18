package unnamed;

/** The messenger's session keeper as the overlay manager reads it: the session that the user's login starts. */
public final class CallReceiver {
    public final SessionHandle session = new SessionHandle();

    /** The session's start ended with the API's answer (null when it failed). */
    public void sessionStarted(Object answer) {
        session.result = answer;
        session.completion.complete();
    }
}
