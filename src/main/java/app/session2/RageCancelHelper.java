/*
 * cancel builds a SessionStopTask from the registry's cancel gateway, the status, the reason and
 * the log prefix, and passes it with the static scope to hg.B_2.z. That scope is created once at
 * class load and shared by every call. Any Exception from the lookup or the hand-off is caught and
 * logged as an error only when verbose logging is on, so the caller never sees it.
 */
package app.session2;

import com.uxcam.internals.ReasonCode;
import com.uxcam.screenaction.log.Verbose;

public abstract class RageCancelHelper {
    public static final Yc.a_2 scope;

    static {
        hg.D0_2 parentContext = hg.B_2.e();
        og.e_2 contextKey = hg.M_2.a;
        scope = hg.B_2.b(T5.B_2.O(parentContext, og.d_2.a));
    }

    public static final void cancel(ReasonCode cancelReason, SessionStatus status, String logPrefix) {
        try {
            ServiceRegistry registry = ServiceRegistry.instance;
            SessionCancelGateway sessionCancelGateway = SessionEvent.registry().cancelGateway();
            hg.B_2.z(scope, null, null, new SessionStopTask(sessionCancelGateway, status, cancelReason, logPrefix, null), 3);
        } catch (Exception e) {
            Verbose.LogTag tag = Verbose.LogTag.SESSION;
            if (Verbose.verboseEnabled) {
                try {
                    // A failure inside the logging call is printed to standard error instead of
                    // being thrown.
                    Verbose.Companion.logInternal("[CANCEL_HELPER] Cancel gateway unavailable, no session to cancel: " + e.getMessage(), Verbose.LogLevel.ERROR, tag);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
