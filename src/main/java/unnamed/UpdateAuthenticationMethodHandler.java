/*
 * Handles one method-channel call by sending a PATCH to authentication-methods/{id} under the
 * context's base URL. handle reads a required id plus an optional name and preferred method from
 * the call arguments. It builds a body from only the fields that are present and adds an
 * Authorization header from the context. The request is then started with a callback that wraps
 * the channel result. Responses are parsed as AuthenticationMethod.
 */
package unnamed;

import com.auth0.android.myaccount.PhoneAuthenticationMethodType;
import com.auth0.android.request.ErrorAdapter;
import com.auth0.android.request.HttpMethod;
import com.auth0.android.request.Request;
import com.auth0.android.request.internal.GsonAdapter;
import com.auth0.android.result.AuthenticationMethod;

import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public final class UpdateAuthenticationMethodHandler implements MyAccountMethodHandler {

    @Override // unnamed.MyAccountMethodHandler
    public final String getMethod() {
        // Name under which this handler is identified on the method channel.
        return "myAccount#updateAuthenticationMethod";
    }

    @Override // unnamed.MyAccountMethodHandler
    public final void handle(RequestContext requestContext, MethodCallRequest methodCall, MethodChannel.Result result) {
        List requiredKeys = Arrays.asList("id");
        HashMap arguments = methodCall.entries;
        PhoneAuthenticationMethodType phoneAuthenticationMethodType = null;
        // id is the only key listed as required; name and the preferred method are optional.
        String id = (String) RequiredProperties.getRequired(requiredKeys, arguments, null, "id");
        Object nameValue = arguments.get("name");
        // A missing key and a non-string value both become null, so that field is simply left out
        // of the body.
        String name = nameValue instanceof String ? (String) nameValue : null;
        Object preferredValue = arguments.get("preferredAuthenticationMethod");
        String preferredMethod = preferredValue instanceof String ? (String) preferredValue : null;
        // Only the exact strings voice and sms select a phone type; any other value, e.g. email,
        // leaves the type null so no preferred method is sent.
        if (kotlin.jvm.internal.Intrinsics.areEqual(preferredMethod, "voice")) {
            phoneAuthenticationMethodType = PhoneAuthenticationMethodType.VOICE;
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(preferredMethod, "sms")) {
            phoneAuthenticationMethodType = PhoneAuthenticationMethodType.SMS;
        }
        // id is added as one path segment, so HttpUrl percent-encodes characters such as a slash
        // instead of creating extra segments.
        HttpUrl requestUrl = requestContext.newUrlBuilder().addPathSegment("authentication-methods").addPathSegment(id).build();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // The body starts empty, and keys are added only for supplied fields, so a call carrying
        // only id adds no parameters.
        Map body = new LinkedHashMap(linkedHashMap);
        if (name != null) {
            body.put("name", name);
        }
        if (phoneAuthenticationMethodType != null) {
            String value = phoneAuthenticationMethodType.getValue();
            // A type whose wire value is null removes the key instead of storing a null entry.
            if (value == null) {
                body.remove("preferred_authentication_method");
            } else {
                body.put("preferred_authentication_method", value);
            }
        }
        // The body is copied into a read-only Kotlin map before the request receives it.
        Map parameters = kotlin.collections.MapsKt.toMap(body);
        RequestFactory requestFactory = requestContext.requestFactory;
        String url = requestUrl.toString();
        // Successful responses are deserialized into AuthenticationMethod with the context's JSON
        // parser, and failures go through the context's errorAdapter.
        GsonAdapter resultAdapter = new GsonAdapter(AuthenticationMethod.class, requestContext.jsonParser);
        ErrorAdapter errorAdapter = requestContext.errorAdapter;
        // Throws on a null URL string before the request is created.
        url.getClass();
        Request request = requestFactory.createRequest(HttpMethod.PATCH.INSTANCE, url, resultAdapter, requestFactory.client, errorAdapter);
        request.addParameters(parameters);
        request.addHeader("Authorization", requestContext.authorizationHeader());
        // start sends the request asynchronously, and the callback wrapping the channel result
        // receives the outcome, so handle returns without waiting.
        request.start(new AuthenticationMethodResultCallback(result));
    }
}
