/*
 * Pairs a handler with a callback; active starts true and is volatile, so a write from one thread
 * is seen by readers on other threads.
 */
package unnamed;

public final class CallbackHolder3 {
    public final DispatchLambda3 handler;
    public final CallbackAction callback;
    public volatile boolean active = true;

    public CallbackHolder3(DispatchLambda3 handler, CallbackAction callback) {
        this.handler = handler;
        this.callback = callback;
    }
}
