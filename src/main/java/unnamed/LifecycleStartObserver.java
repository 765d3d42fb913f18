/*
 * Lifecycle observer that, on each start of its owner, launches a SuspendLambdaHost coroutine on
 * the scope and dispatcher of the host's activeCounter.
 */
package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;

public final class LifecycleStartObserver implements DefaultLifecycleObserver {
    public final ScrollHost owner;
    /**
     * Set to the construction time; onStart does not update it.
     */
    public long lastStartTime;

    public LifecycleStartObserver(ScrollHost owner) {
        this.owner = owner;
        this.lastStartTime = System.currentTimeMillis();
    }

    public final void onStart(OwnerRef lifecycleOwner) {
        lifecycleOwner.getClass();
        ScrollHost host = this.owner;
        ActiveCounter counter = host.activeCounter;
        AppHelpers2.launch((CoroutineContextHolder) counter.scope, (DispatcherRef) counter.dispatcher, null, new SuspendLambdaHost(this, host, null, 6), 2);
    }
}
