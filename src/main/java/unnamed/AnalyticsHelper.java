/*
 * Wraps an event name in bracket markers and sends it, with a reason parameter, to
 * AnalyticsLogger; it also holds a lazily created key and one shared SecureRandom.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.HashMap;

import javax.crypto.spec.SecretKeySpec;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class AnalyticsHelper {
    public static final Lazy<SecretKeySpec> authorizationKey = LazyKt.lazy(AuthorizationKey::create);
    public static final SecureRandom secureRandom = new SecureRandom();

    public static void sendEvent(String event, String reason) {
        try {
            HashMap params = new HashMap();

            // For example, "login" becomes "[ login ]". Any failure here or in logging is printed
            // and not thrown.
            event = "[ #event# ]".replace("#event#", event);
            params.put("reason", reason);
            AnalyticsLogger.log(event, params);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
