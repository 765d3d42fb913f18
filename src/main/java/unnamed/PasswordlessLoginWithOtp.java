/*
 * Handles the "auth#passwordlessLoginWithOtp" channel method. It checks that authSession and otp
 * are Strings and answers INVALID_ARGUMENT otherwise. It then builds an Auth0 POST to the domain's
 * oauth/token path with the passwordless OTP grant, the client id, the session and the code, plus
 * optional scopes and audience. The request runs with a CredentialsCallback that answers the
 * channel result.
 */
package unnamed;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.request.AuthenticationRequest;
import com.auth0.android.request.internal.BaseAuthenticationRequest;
import com.auth0.android.request.internal.GsonAdapter;
import com.auth0.android.request.internal.GsonProvider;
import com.auth0.android.request.internal.RequestFactory;
import com.auth0.android.result.Credentials;
import com.google.gson.Gson;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public final class PasswordlessLoginWithOtp implements MethodHandler {
    @Override
    public final String getMethod() {
        return "auth#passwordlessLoginWithOtp";
    }

    @Override
    public final void handle(AuthenticationAPIClient api, MethodCallRequest methodCall, MethodChannel.Result result) {
        String authSession;
        // Call arguments come from this map, and each value is type-checked before use.
        Map map = methodCall.entries;
        RequiredProperties.getRequired(Arrays.asList("authSession", "otp"), map, null, "authSession");
        Object authSessionValue = map.get("authSession");
        if (authSessionValue instanceof String) {
            authSession = (String) authSessionValue;
        } else {
            authSession = null;
        }
        // A missing or non-String authSession ends the call with an error and no request.
        if (authSession == null) {
            result.error("INVALID_ARGUMENT", "'authSession' must be a String.", null);
            return;
        }
        Object otpValue = map.get("otp");
        if (otpValue instanceof String) {
            String otp = (String) otpValue;
            Auth0 account = methodCall.request;
            Gson gson = GsonProvider.INSTANCE.getGson$auth0_release();
            HttpUrl.Companion companion = HttpUrl.Companion;
            String baseUrl = account.getDomainUrl();
            // The token URL is the domain URL with the path segments oauth and token appended.
            HttpUrl url = companion.get(baseUrl).newBuilder().addPathSegment("oauth").addPathSegment("token").build();
            Map<String, String> parameters = new LinkedHashMap<>();
            // Default scope, sent in the parameter map; a non-empty scopes list adds its own scope
            // parameter later.
            parameters.put("scope", "openid profile email");
            String clientId = account.getClientId();
            // getClass() throws NullPointerException when the client id is null, before the id
            // reaches the map.
            clientId.getClass();
            parameters.put("client_id", clientId);
            parameters.put("grant_type", "http://auth0.com/oauth/grant-type/passwordless/otp");
            parameters.put("auth_session", authSession);
            parameters.put("otp", otp);
            // The library's own token request, which checks the ID token of the answer.
            RequestFactory<AuthenticationException> factory = new RequestFactory<>(account.getNetworkingClient(), RequestContext.authenticationErrors(gson));
            factory.setAuth0ClientInfo(account.getAuth0UserAgent().getValue());
            AuthenticationRequest request = new BaseAuthenticationRequest(factory.post(url.toString(), new GsonAdapter<>(Credentials.class, gson)), clientId, baseUrl);
            request.addParameters(parameters);
            Collection collection = null;
            Object scopesValue = map.get("scopes");
            // Only an ArrayList is accepted; any other type counts as no scopes.
            if (scopesValue instanceof ArrayList) {
                collection = (ArrayList) scopesValue;
            }
            Collection scopes = collection == null ? new ArrayList() : collection;
            if (!scopes.isEmpty()) {
                // Example: scopes ["openid", "offline_access"] add scope "openid offline_access";
                // an empty list adds nothing.
                request.addParameter("scope", String.join(" ", scopes));
            }
            // Audience is added only when it is a String; other types are ignored without error.
            if (map.get("audience") instanceof String) {
                Object audience = map.get("audience");
                audience.getClass();
                request.addParameter("audience", (String) audience);
            }
            // Success or failure reaches the channel result through CredentialsCallback, not
            // through a return value.
            request.start(new CredentialsCallback(result));
            return;
        }
        // Reached when otp is missing or is not a String.
        result.error("INVALID_ARGUMENT", "'otp' must be a String.", null);
    }
}
