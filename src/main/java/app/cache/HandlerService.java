/*
 * A service that owns a clock state started at construction time and lazily creates a main-looper
 * handler once its base is initialized.
 */
package app.cache;

import android.os.Looper;
import android.os.SystemClock;

import app.bridge.dispatch.TaggedDispatcher;

import java.util.Objects;

public final class HandlerService extends BaseService {
    public boolean enabled = true;
    public looper.LooperHandler handler;
    public final listeners.ServiceListener listener = new listeners.ServiceListener(this);
    public final ClockState clock;
    public final TaggedDispatcher sessionHelper;

    public HandlerService(ServiceContext serviceContext) {
        super(serviceContext);
        ClockState clockState = new ClockState();
        clockState.owner = this;
        ServiceContext context;
        // The host is cast to ServiceContext and handed to the clock task; a context whose clock
        // is null fails here with NullPointerException.
        clockState.task = new ClockTask(clockState, context = (ServiceContext) this.host);
        Objects.requireNonNull(context.clock);
        // Both timestamps start equal and come from the boot-relative elapsed clock, which
        // wall-clock changes do not affect.
        clockState.lastRealtime = clockState.startRealtime = SystemClock.elapsedRealtime();
        this.clock = clockState;
        this.sessionHelper = new TaggedDispatcher(this);
    }

    @Override
    public final boolean isCaptureEnabled() {
        return false;
    }

    public final void ensureHandler() {
        // Runs the base initialization check first; the handler is then built once and reused on
        // later calls.
        checkInitialized();
        if (this.handler == null) {
            this.handler = new looper.LooperHandler(Looper.getMainLooper(), 1);
        }
    }

}
