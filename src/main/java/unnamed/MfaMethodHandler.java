package unnamed;

import com.auth0.android.Auth0;
import com.auth0.android.request.internal.GsonProvider;
import com.google.gson.Gson;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Routes a Flutter method call to the first handler whose method name equals the call's. Calls
 * with no match get result.notImplemented().
 */
public final class MfaMethodHandler implements MethodChannel.MethodCallHandler {
    public final List handlers;

    public MfaMethodHandler(List handlers) {
        this.handlers = handlers;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // getClass() makes a null methodCall throw NullPointerException here.
        methodCall.getClass();
        Object match;
        MethodCallRequest parsedCall = MethodCallParser.parseCall(methodCall);
        Map map = parsedCall.entries;
        Iterator it = handlers.iterator();
        while (true) {
            if (it.hasNext()) {
                match = it.next();
                // The first match wins, and later handlers with the same name are never reached.
                if (((ApiMethod) match).getMethod().equals(methodCall.method))
                    break;
            } else {
                match = null;
                break;
            }
        }
        ApiMethod handler = (ApiMethod) match;
        if (handler != null) {
            Object mfaToken;
            // mfaToken must be present before it is read.
            RequiredProperties.getRequired(Arrays.asList("mfaToken"), map, null, "mfaToken");
            mfaToken = map.get("mfaToken");
            // A null token throws NullPointerException. A non-string token throws
            // ClassCastException at the cast.
            mfaToken.getClass();
            String mfaToken2 = (String) mfaToken;

            Auth0 account = parsedCall.request;
            Gson gson = GsonProvider.INSTANCE.getGson$auth0_release();
            MfaSession session = new MfaSession(account, mfaToken2, gson);
            // The handler receives the token request, the parsed call and the result, and is
            // responsible for answering the call.
            handler.handle(session, parsedCall, result);
        } else {
            result.notImplemented();
        }
    }
}
