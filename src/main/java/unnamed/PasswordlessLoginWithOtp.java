package unnamed;

import com.auth0.android.result.Credentials;
import com.auth0.android.result.PasswordlessChallenge;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Handles "auth#passwordlessLoginWithOtp" by exchanging the auth session and one-time code for
 * Credentials at the token endpoint.
 */
public final class PasswordlessLoginWithOtp implements AuthMethodHandler {
    @Override
    public final String getMethod() {
        return "auth#passwordlessLoginWithOtp";
    }

    @Override
    public final void handle(PluginCall pluginCall, LookupCache lookupCache, io.flutter.plugin.common.a result) {
        String authSession;
        Map map = lookupCache.entries;
        // Both keys must be present. The type checks below still answer INVALID_ARGUMENT when a
        // value is present but not a String.
        CommonUtils.checkRequiredProperties(BlockListFactory.listOf(new String[]{"authSession", "otp"}), map, null);
        Object authSessionValue = map.get("authSession");
        if (authSessionValue instanceof String) {
            authSession = (String) authSessionValue;
        } else {
            authSession = null;
        }
        if (authSession == null) {
            result.c("INVALID_ARGUMENT", "'authSession' must be a String.", null);
            return;
        }
        Object otpValue = map.get("otp");
        if (otpValue instanceof String) {
            String otp = (String) otpValue;
            Gson gson;
            Executor2 executor;
            AuthContext authContext = new AuthContext(pluginCall.account, gson = pluginCall.gson, executor = pluginCall.executor);
            PasswordlessChallenge passwordlessChallenge = new PasswordlessChallenge(authSession);
            HttpUrl.Companion companion = HttpUrl.Companion;
            String baseUrl = authContext.baseUrl;
            // The token endpoint is the base URL plus "/oauth/token".
            HttpUrl url = companion.get(baseUrl).newBuilder().addPathSegment("oauth").addPathSegment("token").build();
            LinkedHashMap values = new LinkedHashMap<>();
            MapBuilder builder = new MapBuilder(values);
            builder.setScope("openid profile email");
            String clientId = authContext.clientId;
            // Throws NullPointerException here if no client id is configured, before any request
            // is built.
            clientId.getClass();
            builder.put("client_id", clientId);
            builder.put("grant_type", "http://auth0.com/oauth/grant-type/passwordless/otp");
            builder.put("auth_session", passwordlessChallenge.a());
            builder.put("otp", otp);
            Map parameters = CountryCodeNormalizer.toMap(builder.map);
            PlatformBridge2 platformBridge2 = new PlatformBridge2(Credentials.class, gson);
            NetworkClient networkClient = (NetworkClient) authContext.httpClient.getValue();
            String url2 = url.toString();
            HttpCall newCall = networkClient.newCall(url2, platformBridge2, executor);
            AuthenticationRequest request = new AuthenticationRequest(newCall, clientId, baseUrl);
            newCall.addParameters(parameters);
            OtpInterceptor otpInterceptor = new OtpInterceptor(authContext, otp);
            ((ArrayList) newCall.interceptors).add(otpInterceptor);
            // Only an ArrayList under "scopes" is read. Other collection types are ignored.
            Collection collection = null;
            Object scopesValue = map.get("scopes");
            if (scopesValue instanceof ArrayList) {
                collection = (ArrayList) scopesValue;
            }
            Collection scopes = collection == null ? new ArrayList() : collection;
            // A non-empty list is sent as "scope", joined with spaces, after the defaults are
            // added. For example, [openid, email] becomes "openid email".
            if (!scopes.isEmpty()) {
                newCall.addParameter("scope", CollectionUtilsKt.joinToString(scopes, " ", null, null, null, 62));
            }
            // The audience is optional and is sent only when it is a String.
            if (map.get("audience") instanceof String) {
                Object audience = map.get("audience");
                audience.getClass();
                newCall.addParameter("audience", (String) audience);
            }
            CredentialsResultHandler credentialsResultHandler = new CredentialsResultHandler(result);
            request.start(credentialsResultHandler);
            return;
        }
        // Reached only when "otp" is present but is not a String.
        result.c("INVALID_ARGUMENT", "'otp' must be a String.", null);
    }
}
