package unnamed;

import android.content.Context;

public final class AuthStorageHandler implements MethodHandler {
    @Override
    public final void handle(com.auth0.android.authentication.storage.d storage, Context context, LookupCache lookupCache,
            io.flutter.plugin.common.a result) {
        Integer num = (Integer) lookupCache.arguments.get("minTtl");
        result.a(storage.m(num != null ? num.intValue() : 0));
    }

    @Override
    public final String getMethod() {
        return "";
    }
}
