/*
 * Adapts static PollingLifecycleManager callbacks to a one-argument function, choosing the
 * callback by mode.
 */
package unnamed;

import io.customer.messaginginapp.gist.presentation.PollingLifecycleManager;

import kotlin.jvm.functions.Function1;

public final class PollingCallbacks implements Function1 {
    public final int mode;
    public final PollingLifecycleManager manager;

    public PollingCallbacks(PollingLifecycleManager manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Mode 0 passes a Boolean to g, mode 1 passes a Boolean to f, and any other mode passes a
        // Long to d. An argument of the wrong type throws ClassCastException.
        int i = this.mode;
        PollingLifecycleManager pollingLifecycleManager = this.manager;
        switch (i) {
            case 0:
                return PollingLifecycleManager.g(pollingLifecycleManager, (Boolean) obj);
            case 1:
                return PollingLifecycleManager.f(pollingLifecycleManager, (Boolean) obj);
            default:
                return PollingLifecycleManager.d(pollingLifecycleManager, (Long) obj);
        }
    }
}
