package unnamed;

import com.auth0.android.result.TotpEnrollmentChallenge;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Handles the {@code myAccount#enrollTotp} method by requesting a {@code totp} enrollment
 * challenge from the {@code authentication-methods} endpoint.
 */
public final class TotpEnrollmentHandler implements MethodHandler {

    @Override
    public final String getMethod() {
        return "myAccount#enrollTotp";
    }

    @Override
    public final void handle(RequestContext request, CallArguments args, io.flutter.plugin.common.a result) {
        Map params = new LinkedHashMap();
        // The body holds only "type": "totp"; params is always empty.
        Map body = new LinkedHashMap(params);
        body.put("type", "totp");
        Map body2 = CountryCodeNormalizer.toMap(body);
        // The request's base URL plus one "authentication-methods" segment.
        HttpUrl url =
                request.urlBuilder()
                        .addPathSegment("authentication-methods")
                        .build();
        // The response is parsed into TotpEnrollmentChallenge with the request's serializer.
        PlatformBridge2 adapter = new PlatformBridge2(TotpEnrollmentChallenge.class, request.serializer);
        HttpCall call = request.client.newRequest(url.toString(), adapter, request.errorAdapter);
        call.addParameters(body2);
        call.addHeader("Authorization", request.authorizationHeader());
        // The reply reaches the Flutter result asynchronously through the callback built from it.
        call.start(new CustomerIOManagerFactory(result));
    }
}
