/*
 * Lifecycle callback registered on its host under the key "ConnectionlessLifecycleHelper" that
 * ties host lifecycle events to an ApiConnectionManager. Start and resume register it with the
 * manager only while it has pending tasks. Stop detaches it under the manager's lock, destroy
 * posts message 3 to the manager's handler, and activity results are passed on through
 * reportFailure.
 */
package unnamed;

import android.os.Handler;

import com.google.android.gms.common.GoogleApiAvailability;

public final class ConnectionlessLifecycleCallback extends LifecycleCallbackBase {
    public final SmallSet pendingTasks;
    public final ApiConnectionManager manager;

    @Override
    public final void onActivityResult(ConnectionOutcome outcome, int i) {
        this.manager.reportFailure(outcome, i);
    }

    @Override
    public final void onDestroy() {
        Handler handler2 = this.manager.handler;
        // Teardown is posted to the manager's handler rather than run inside onDestroy, so it
        // happens later on that handler's thread.
        handler2.sendMessage(handler2.obtainMessage(3));
    }


    @Override
    public final void onResume() {
        if (!this.pendingTasks.isEmpty()) this.manager.registerHelper(this);
    }

    @Override
    public final void onStart() {
        this.started = true;
        if (!this.pendingTasks.isEmpty()) this.manager.registerHelper(this);
    }

    @Override
    public final void onStop() {
        this.started = false;
        ApiConnectionManager instance = this.manager;
        synchronized (ApiConnectionManager.LOCK) {
            // The manager is cleared only if this callback is still its active helper, so a
            // different helper registered meanwhile is left in place. Holding LOCK keeps the check
            // and the clear together relative to other code synchronizing on it.
            if (instance.activeHelper == this) {
                instance.activeHelper = null;
                instance.pendingKeys.clear();
            }
        }
    }


    public ConnectionlessLifecycleCallback(LifecycleHost fragment, ApiConnectionManager manager, GoogleApiAvailability googleApiAvailability) {
        super(fragment, googleApiAvailability);
        this.pendingTasks = new SmallSet(0);
        this.manager = manager;
        fragment.addCallback("ConnectionlessLifecycleHelper", this);
    }
}
