/*
 * Runnable that passes a stored callback map entry and an event result to a static
 * LifecycleMonitorAndroid method chosen by mode.
 */
package unnamed;

import com.mapbox.bindgen.Expected;
import com.mapbox.common.LifecycleMonitorAndroid;

import java.util.Map;

/**
 * Implementation of {@link Runnable} for a lifecycle callback
 */
public final class LifecycleCallbackTask implements Runnable {
    public final Map.Entry lifecycleEventCallbackEntry;
    public final Expected lifecycleEvent;
    public final int mode;

    public LifecycleCallbackTask(Map.Entry entry, Expected expected, int mode) {
        this.mode = mode;
        this.lifecycleEventCallbackEntry = entry;
        this.lifecycleEvent = expected;
    }

    @Override
    public final void run() {
        // Mode 0 calls a; any other mode value calls c, with the same two arguments.
        switch (mode) {
            case 0:
                LifecycleMonitorAndroid.a(this.lifecycleEventCallbackEntry, this.lifecycleEvent);
                break;
            default:
                LifecycleMonitorAndroid.c(this.lifecycleEventCallbackEntry, this.lifecycleEvent);
                break;
        }
    }
}
