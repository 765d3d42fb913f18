package unnamed;

import com.auth0.android.result.Credentials;

import java.util.List;
import java.util.Map;

/**
 * Auth0 callback for credential retrieval that forwards results
 * or errors to a Flutter {@code io.flutter.plugin.common.a}.
 */
public final class CredentialsCallback implements MethodCallHandler2 {
    public final io.flutter.plugin.common.a channel;

    public CredentialsCallback(io.flutter.plugin.common.a channel) {
        this.channel = channel;
    }

    @Override
    public final void onFailure(CallbackError error) {
        AuthError err = (AuthError) error;
        String code = err.getCode();
        String description = err.getDescription();
        NotificationMap details = AnimationUtils2.toDetails(err);
        // The error's code, description and details are passed to the channel's c method.
        this.channel.c(code, description, details);
    }

    @Override
    public final void onSuccess(Object result) {
        Credentials credentials = (Credentials) result;
        // The scope string is split on single spaces. When f() is null, m93.a is used instead.
        List<String> scopes = credentials.f() != null
                ? StringSplitter.split(credentials.f(), new String[]{" "}, 0, 6)
                : m93.a;
        // The map keeps these seven keys. The expiry goes out as an ISO-8601 instant string from
        // Instant.toString.
        lt7[] pairs = new lt7[]{
                new lt7("accessToken", credentials.b()),
                new lt7("idToken", credentials.d()),
                new lt7("refreshToken", credentials.e()),
                new lt7("userProfile", MiscUtils.toUserInfoClaims(credentials.i())),
                new lt7("expiresAt", credentials.c().toInstant().toString()),
                new lt7("scopes", scopes),
                new lt7("tokenType", credentials.h())
        };
        Map<String, Object> credentialMap = CountryCodeNormalizer.mapOfPairs(pairs);
        this.channel.a(credentialMap);
    }
}
