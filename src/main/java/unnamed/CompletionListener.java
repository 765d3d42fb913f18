package unnamed;

/** A completion's listener (kind 5: hands on to a CallbackAdapter). */
public final class CompletionListener implements Runnable {
    public final int kind;
    public final CallbackAdapter adapter;

    public CompletionListener(int kind, CallbackAdapter adapter) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.run();
    }
}
