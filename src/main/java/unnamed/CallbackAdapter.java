package unnamed;

/** Adapts a completion to a callback (kind 13: the overlay manager's RefreshCallback). */
public final class CallbackAdapter implements Runnable {
    public final int kind;
    public final Runnable callback;

    public CallbackAdapter(int kind, Runnable callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.run();
    }
}
