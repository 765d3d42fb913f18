package unnamed;

import com.auth0.android.request.AuthenticationRequest;
import com.auth0.android.request.internal.BaseAuthenticationRequest;
import com.auth0.android.request.internal.GsonAdapter;
import com.auth0.android.result.Credentials;

import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Handler for the {@code mfa#verify} method: ends a login that asked for a second factor, with the code
 * that the user's authenticator app shows ({@code otp}: the mfa-otp grant) or with the {@code oobCode} of
 * an {@code mfa#challenge} and the {@code bindingCode} that it sent the user (the mfa-oob grant), and
 * answers the login's credentials.
 */
public final class MfaVerifyHandler implements ApiMethod {
    @Override
    public final void handle(MfaSession session, MethodCallRequest call, MethodChannel.Result result) {
        Map<String, String> body = new LinkedHashMap<>();
        body.put("client_id", session.clientId);
        body.put("mfa_token", session.mfaToken);
        Object otp = call.entries.get("otp");
        if (otp instanceof String) {
            body.put("grant_type", "http://auth0.com/oauth/grant-type/mfa-otp");
            body.put("otp", (String) otp);
        } else {
            body.put("grant_type", "http://auth0.com/oauth/grant-type/mfa-oob");
            body.put("oob_code", (String) RequiredProperties.getRequired(java.util.Arrays.asList("oobCode"), call.entries, null, "oobCode"));
            if (call.entries.get("bindingCode") instanceof String) body.put("binding_code", (String) call.entries.get("bindingCode"));
        }
        HttpUrl url = HttpUrl.Companion.get(session.baseUrl).newBuilder().addPathSegment("oauth").addPathSegment("token").build();
        // The library's own token request, which checks the ID token of the answer.
        AuthenticationRequest request = new BaseAuthenticationRequest(session.requestFactory.getValue()
                .post(url.toString(), new GsonAdapter<>(Credentials.class, session.jsonAdapter)), session.clientId, session.baseUrl);
        request.addParameters(body);
        request.start(new CredentialsCallback(result));
    }

    @Override
    public final String getMethod() {
        return "mfa#verify";
    }
}
