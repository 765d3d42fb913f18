/*
 * Controls a session: checks the connection, sets the session id and adds work items.
 */
package unnamed;

public interface SessionControl
{
    boolean isConnected();
    
    void setSessionId(final String sessionId);

    void addEntries(final WorkItem... items);
}
