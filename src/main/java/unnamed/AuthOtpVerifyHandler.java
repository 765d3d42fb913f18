package unnamed;

import com.auth0.android.result.AuthenticationMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Handles "myAccount#verifyOtp". It sends the otp and auth session to
 * authentication-methods/{id}/verify and returns the parsed AuthenticationMethod to Flutter.
 */
public final class AuthOtpVerifyHandler implements MethodHandler {
    @Override
    public final void handle(final RequestContext requestContext, final LookupCache lookupCache, final io.flutter.plugin.common.a result) {
        final List requiredKeys = ListUtils.listOf(new String[] { "id", "authSession", "otp" });
        final Pair2[] params = new Pair2[2];
        final HashMap arguments = lookupCache.arguments;
        final String id = (String)StringAppender.getRequired(requiredKeys, arguments, null, "id");
        final Object authSessionValue = arguments.get("authSession");
        // getClass on a missing argument throws NullPointerException, so authSession and otp must
        // both be present.
        authSessionValue.getClass();
        final String authSession = (String)authSessionValue;
        final Object otpValue = arguments.get("otp");
        otpValue.getClass();
        final String otp = (String)otpValue;
        final HttpUrl url = requestContext.newUrlBuilder().addPathSegment("authentication-methods").addPathSegment(id).addPathSegment("verify").build();
        params[0] = new Pair2("otp_code", otp);
        params[1] = new Pair2("auth_session", authSession);
        final Map body = CountryCodeNormalizer.mapOf(params);
        final HttpCall call = requestContext.client.newRequest(url.toString(), new PlatformBridge2(AuthenticationMethod.class, requestContext.jsonParser), requestContext.errorAdapter);
        call.addParameters(body);
        // The Authorization header comes from the request context and is added before start.
        call.addHeader("Authorization", requestContext.authorizationHeader());
        call.start(new FlutterResultCallback(result));
    }

    @Override
    public final String getMethod() {
        return "myAccount#verifyOtp";
    }
}
