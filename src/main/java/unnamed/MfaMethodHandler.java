package unnamed;

import com.auth0.android.request.internal.GsonAdapter$Companion$forMap$1;
import com.google.gson.Gson;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Routes a Flutter method call to the first handler whose method name equals the call's. Calls
 * with no match get result.b().
 */
public final class MfaMethodHandler implements io.flutter.plugin.common.d {
    public final List handlers;

    public MfaMethodHandler(List handlers) {
        this.handlers = handlers;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // getClass() makes a null methodCall throw NullPointerException here.
        methodCall.getClass();
        Object obj;
        LookupCache lookup = CoroutineScopes.fromCall(methodCall);
        Map map = lookup.entries;
        Iterator it = handlers.iterator();
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                // The first match wins, and later handlers with the same name are never reached.
                if (((ApiMethod) obj).getMethod().equals(methodCall.a))
                    break;
            } else {
                obj = null;
                break;
            }
        }
        ApiMethod handler = (ApiMethod) obj;
        if (handler != null) {
            Object mfaToken;
            // mfaToken must be present before it is read.
            CommonUtils.checkRequiredProperties(BlockListFactory.listOf("mfaToken"), map, null);
            mfaToken = map.get("mfaToken");
            // A null token throws NullPointerException. A non-string token throws
            // ClassCastException at the cast.
            mfaToken.getClass();
            String mfaToken2 = (String) mfaToken;

            AuthClient apiClient = lookup.request;
            RequestFactory requestFactory = apiClient.factory;
            Gson gson = com.auth0.android.request.internal.a.a;
            gson.getAdapter(new GsonAdapter$Companion$forMap$1());
            requestFactory.getClass();
            String locale = Locale.getDefault().toString();
            // When the default locale's string form is empty, the header falls back to "en_US".
            String language = locale.length() <= 0 ? "en_US" : locale;
            CountryCodeNormalizer.mutableMapOf(new Pair2("Accept-Language", language))
                    .put("Auth0-Client", apiClient.userAgent.value);
            MfaTokenRequest block = new MfaTokenRequest(apiClient, mfaToken2, gson, null);
            ApiMethod requestService = handler;
            // The handler receives the token request, the parsed lookup and the result, and is
            // responsible for answering the call.
            requestService.handle(block, lookup, (io.flutter.plugin.common.a) result);
        } else {
            ((io.flutter.plugin.common.a) result).b();
        }
    }
}
