/*
 * A BufferWriter subclass that adds nothing beyond forwarding its SessionHandle to the parent.
 */
package app.session2;

public final class WrappedSessionState extends BufferWriter {
    public WrappedSessionState(SessionHandle handle) {
        super(handle);
    }
}
