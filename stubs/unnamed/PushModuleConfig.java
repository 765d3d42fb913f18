// Stand-in for the Customer.io push module's settings (not served): how a tapped notification opens the app
// (the module's default: the activity is not restarted when it is on top).
package unnamed;

import io.customer.messagingpush.config.PushClickBehavior;

public final class PushModuleConfig {
    public PushClickBehavior pushClickBehavior = PushClickBehavior.ACTIVITY_PREVENT_RESTART;
}
