package unnamed;

import java.security.SecureRandom;
import java.util.HashMap;

import kotlin.Result;
import kotlin.Unit;

public abstract class AnalyticsHelper {
    public static final LazyValue eventSink = new LazyValue(MainLooperHolder.MAIN);
    public static final SecureRandom secureRandom = new SecureRandom();

    public static void sendEvent(String str, String str2) {
        try {
            HashMap hashMap = new HashMap();

            str = "[ #event# ]".replace("#event#", str);
            hashMap.put("reason", str2);
            AnalyticsLogger.log(str, hashMap);
            Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable th) {
            StringAppender.warn(th);
        }
    }
}
