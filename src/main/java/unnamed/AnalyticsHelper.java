package unnamed;

import java.security.SecureRandom;
import java.util.HashMap;

import javax.crypto.spec.SecretKeySpec;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class AnalyticsHelper {
    public static final Lazy<SecretKeySpec> authorizationKey = LazyKt.lazy(AuthorizationKey::create);
    public static final SecureRandom secureRandom = new SecureRandom();

    public static void sendEvent(String str, String str2) {
        try {
            HashMap hashMap = new HashMap();

            str = "[ #event# ]".replace("#event#", str);
            hashMap.put("reason", str2);
            AnalyticsLogger.log(str, hashMap);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
