package unnamed;

import android.os.Handler;

import java.util.ArrayList;

/** A {@link Handler} wrapper that reuses message holders. */
public final class HandlerWrapper {

    /** Pool of reusable {@code HandlerMessage} instances. */
    public static final ArrayList pool = new ArrayList<>(50);

    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    /**
     * Obtains a {@code HandlerMessage}, reusing a pooled instance if available and allocating a new
     * one if not.
     */
    public static HandlerMessage obtain() {
        // The pool is guarded by its own monitor. It is taken from the end so removal does not
        // shift elements.
        ArrayList messages = pool;
        synchronized (messages) {
            if (messages.isEmpty()) {
                // An empty pool is not an error; a new holder is allocated.
                return new HandlerMessage();
            } else {
                HandlerMessage last = (HandlerMessage) messages.remove(messages.size() - 1);
                return last;
            }
        }
    }

    public final HandlerMessage obtainMessage(int what, Object obj) {
        HandlerMessage message = HandlerWrapper.obtain();
        // Each holder wraps a fresh Message from the wrapped Handler.
        message.message = handler.obtainMessage(what, obj);
        return message;
    }

    public final void post(Runnable runnable) {
        handler.post(runnable);
    }

    public final void removeMessages(int what) {
        // what must be nonzero, checked through checkStateOrFail before any removal.
        AppHelpers2.checkStateOrFail(what != 0);
        handler.removeMessages(what);
    }

    public final void sendEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }
}
