/*
 * Passes start and stop lifecycle events on to the wrapped listener; reset is not forwarded.
 */
package unnamed;

public final class ForwardingCallback implements LifecycleCallback {
    public final Listener listener;

    public ForwardingCallback(Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void onStart() {
        this.listener.onStart();
    }

    // Stopping forwards to the listener's stop callback.
    @Override
    public final void onStop() {
        this.listener.onStop();
    }

    @Override
    public final void onReset() {
    }
}
