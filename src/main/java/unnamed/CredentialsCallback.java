package unnamed;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.Callback;
import com.auth0.android.result.Credentials;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * Auth0 callback for credential retrieval that forwards results
 * or errors to a Flutter {@code MethodChannel.Result}.
 */
public final class CredentialsCallback implements Callback<Credentials, AuthenticationException> {
    public final MethodChannel.Result channel;

    public CredentialsCallback(MethodChannel.Result channel) {
        this.channel = channel;
    }

    @Override
    public final void onFailure(AuthenticationException error) {
        String code = error.getCode();
        String description = error.getDescription();
        Map details = Auth0Maps.toDetails(error);
        // The error's code, description and details are passed to the channel's error method.
        this.channel.error(code, description, details);
    }

    @Override
    public final void onSuccess(Credentials credentials) {
        // The scope string is split on single spaces. When the scope is null, an empty list is
        // used instead.
        List<String> scopes = credentials.getScope() != null
                ? kotlin.text.StringsKt.split(credentials.getScope(), new String[]{" "}, false, 0)
                : kotlin.collections.CollectionsKt.emptyList();
        // The map keeps these seven keys. The expiry goes out as an ISO-8601 instant string from
        // Instant.toString.
        Pair[] pairs = new Pair[]{
                new Pair("accessToken", credentials.getAccessToken()),
                new Pair("idToken", credentials.getIdToken()),
                new Pair("refreshToken", credentials.getRefreshToken()),
                new Pair("userProfile", Auth0Maps.toUserInfoClaims(credentials.getUser())),
                new Pair("expiresAt", credentials.getExpiresAt().toInstant().toString()),
                new Pair("scopes", scopes),
                new Pair("tokenType", credentials.getType())
        };
        Map<String, Object> credentialMap = kotlin.collections.MapsKt.mapOf(pairs);
        this.channel.success(credentialMap);
    }
}
