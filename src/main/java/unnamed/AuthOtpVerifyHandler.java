/*
 * Handles the myAccount#verifyOtp method-channel call. It takes an authentication-method id, an
 * auth session and a one-time code from the call arguments. It POSTs the code and session, with
 * the authorization header, to that method's verify endpoint. The response is parsed as an
 * AuthenticationMethod and reported through result by the callback.
 */
package unnamed;

import com.auth0.android.request.HttpMethod;
import com.auth0.android.request.Request;
import com.auth0.android.request.internal.GsonAdapter;
import com.auth0.android.result.AuthenticationMethod;

import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public final class AuthOtpVerifyHandler implements MyAccountMethodHandler {
    @Override
    public final void handle(final RequestContext requestContext, final MethodCallRequest methodCall, final MethodChannel.Result result) {
        final List requiredKeys = Arrays.asList("id", "authSession", "otp");
        final kotlin.Pair[] params = new kotlin.Pair[2];
        final HashMap arguments = methodCall.entries;
        // Only id goes through getRequired; authSession and otp are checked by getClass, so a
        // missing value throws NullPointerException and a non-string value throws
        // ClassCastException.
        final String id = (String)RequiredProperties.getRequired(requiredKeys, arguments, null, "id");
        final Object authSessionValue = arguments.get("authSession");
        authSessionValue.getClass();
        final String authSession = (String)authSessionValue;
        final Object otpValue = arguments.get("otp");
        otpValue.getClass();
        final String otp = (String)otpValue;
        // Example: an id of abc yields a URL that ends in authentication-methods/abc/verify on top
        // of the context's base URL.
        final HttpUrl url = requestContext.newUrlBuilder().addPathSegment("authentication-methods").addPathSegment(id).addPathSegment("verify").build();
        params[0] = new kotlin.Pair("otp_code", otp);
        params[1] = new kotlin.Pair("auth_session", authSession);
        final Map body = kotlin.collections.MapsKt.mapOf(params);
        final Request call = requestContext.requestFactory.createRequest(HttpMethod.POST.INSTANCE, url.toString(), new GsonAdapter(AuthenticationMethod.class, requestContext.jsonParser), requestContext.requestFactory.client, requestContext.errorAdapter);
        call.addParameters(body);
        call.addHeader("Authorization", requestContext.authorizationHeader());
        call.start(new AuthenticationMethodResultCallback(result));
    }

    @Override
    public final String getMethod() {
        return "myAccount#verifyOtp";
    }
}
