package unnamed;

/** The messenger's current session. */
public interface SessionProvider {
    String getSessionId();
}
