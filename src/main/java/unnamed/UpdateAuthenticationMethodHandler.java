package unnamed;

import com.auth0.android.myaccount.PhoneAuthenticationMethodType;
import com.auth0.android.result.AuthenticationMethod;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public final class UpdateAuthenticationMethodHandler implements MethodHandler {

    @Override // unnamed.MethodHandler
    public final String getMethod() {
        return "myAccount#updateAuthenticationMethod";
    }

    @Override // unnamed.MethodHandler
    public final void onMethodCall(RequestContext requestContext, LookupCache lookupCache, io.flutter.plugin.common.a result) {
        List requiredKeys = BlockListFactory.listOf("id");
        HashMap arguments = lookupCache.entries;
        PhoneAuthenticationMethodType phoneAuthenticationMethodType = null;
        // id is the only required argument and becomes a path segment of the request URL.
        String id = (String) StringAppender.getRequiredValue(requiredKeys, arguments, null, "id");
        Object nameValue = arguments.get("name");
        // Values that are not strings, including null, are treated as absent rather than failing.
        String name = nameValue instanceof String ? (String) nameValue : null;
        Object preferredValue = arguments.get("preferredAuthenticationMethod");
        String preferredMethod = preferredValue instanceof String ? (String) preferredValue : null;
        // Only "voice" or "sms" select a type; any other value leaves the preference out of the
        // body.
        if (StringUtils.areEqual(preferredMethod, "voice")) {
            phoneAuthenticationMethodType = PhoneAuthenticationMethodType.VOICE;
        } else if (StringUtils.areEqual(preferredMethod, "sms")) {
            phoneAuthenticationMethodType = PhoneAuthenticationMethodType.SMS;
        }
        HttpUrl build = requestContext.urlBuilder().addPathSegment("authentication-methods").addPathSegment(id).build();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // Body starts empty; insertion order keeps name ahead of the preference.
        Map body = new LinkedHashMap(linkedHashMap);
        if (name != null) {
            body.put("name", name);
        }
        if (phoneAuthenticationMethodType != null) {
            String value = phoneAuthenticationMethodType.getValue();
            // A type with no value removes the key instead of sending null.
            if (value == null) {
                body.remove("preferred_authentication_method");
            } else {
                body.put("preferred_authentication_method", value);
            }
        }
        Map parameters = CountryCodeNormalizer.toMap(body);
        RequestFactory requestFactory = requestContext.requestFactory;
        String url = build.toString();
        PlatformBridge2 resultAdapter = new PlatformBridge2(AuthenticationMethod.class, requestContext.serializer);
        ErrorAdapter errorAdapter = requestContext.errorAdapter;
        url.getClass();
        // Sent as PATCH to authentication-methods/{id}, with the response read as
        // AuthenticationMethod.
        PendingRequest request = requestFactory.createRequest(HttpMethod2.PATCH, url, resultAdapter, requestFactory.networkClient, errorAdapter);
        request.addParameters(parameters);
        // The authorization header is added after the parameters, and the request starts last,
        // once both are set.
        request.addHeader("Authorization", requestContext.getAuthorizationHeader());
        request.start(new AuthenticationMethodResultCallback(result));
    }
}
