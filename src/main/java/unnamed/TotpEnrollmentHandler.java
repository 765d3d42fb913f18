/*
 * Flutter method-channel handler that starts TOTP enrollment. It POSTs a body of type=totp to the
 * authentication-methods path under the request's base URL, with the request's authorization
 * header. The response is parsed into a TotpEnrollmentChallenge, and the outcome goes to
 * TotpEnrollmentCallback, which answers the channel result.
 */
package unnamed;

import com.auth0.android.request.HttpMethod;
import com.auth0.android.request.Request;
import com.auth0.android.request.internal.GsonAdapter;
import com.auth0.android.result.TotpEnrollmentChallenge;

import io.flutter.plugin.common.MethodChannel;


import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Handles the {@code myAccount#enrollTotp} method by requesting a {@code totp} enrollment
 * challenge from the {@code authentication-methods} endpoint.
 */
public final class TotpEnrollmentHandler implements MyAccountMethodHandler {

    @Override
    public final String getMethod() {
        return "myAccount#enrollTotp";
    }

    @Override
    public final void handle(RequestContext request, MethodCallRequest args, MethodChannel.Result result) {
        Map params = new LinkedHashMap();
        // The body starts as a copy of an empty map, so type is its only entry; toMap then passes
        // a copy of it to the request.
        Map body = new LinkedHashMap(params);
        body.put("type", "totp");
        Map bodyParams = kotlin.collections.MapsKt.toMap(body);
        HttpUrl url =
                request.newUrlBuilder()
                        .addPathSegment("authentication-methods")
                        .build();
        GsonAdapter adapter = new GsonAdapter(TotpEnrollmentChallenge.class, request.jsonParser);
        // The request uses the factory's own HTTP client and the context's error adapter for
        // failed responses.
        Request call = request.requestFactory.createRequest(HttpMethod.POST.INSTANCE, url.toString(), adapter, request.requestFactory.client, request.errorAdapter);
        call.addParameters(bodyParams);
        call.addHeader("Authorization", request.authorizationHeader());
        call.start(new TotpEnrollmentCallback(result));
    }
}
