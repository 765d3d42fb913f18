/*
 * Snapshot of a realtime connection change: the current and previous states plus the error that
 * came with it.
 */
package unnamed;

import io.ably.lib.realtime.ConnectionState;
import io.ably.lib.types.ErrorInfo;

public final class ConnectionStateUpdate {
    public final ConnectionState current;
    public final ConnectionState previous;
    public final ErrorInfo reason;

    public ConnectionStateUpdate(ConnectionState connectionState, ConnectionState connectionState2, ErrorInfo errorInfo) {
        // Only dereferences previous, so a null previous state fails here.
        connectionState2.getConnectionEvent();
        this.current = connectionState;
        this.previous = connectionState2;
        this.reason = errorInfo;
    }

    public ConnectionStateUpdate(ErrorInfo errorInfo) {
        // Error-only update in which both states are set to connected.
        ConnectionState connectionState = ConnectionState.connected;
        this.current = connectionState;
        this.previous = connectionState;
        this.reason = errorInfo;
    }
}
