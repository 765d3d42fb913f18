/*
 * Turns a successful Auth0 Credentials result into a string-keyed map and sends it to the Flutter
 * result object. A failure is instead sent with its code, description and extra details.
 */
package unnamed;

import com.auth0.android.result.Credentials;

import java.util.List;
import java.util.Map;

public final class CredentialsResultHandler implements MethodCallHandler2 {
    public final io.flutter.plugin.common.a result;

    public CredentialsResultHandler(io.flutter.plugin.common.a result2) {
        this.result = result2;
    }

    @Override
    public final void onSuccess(Object obj) {
        Credentials credentials = (Credentials) obj;
        String f = credentials.f();
        // The scope string is split on spaces to form the scopes list. A null scope yields an
        // empty list rather than null.
        List list = f != null ? StringSplitter.split(f, new String[]{" "}, 0, 6) : EmptyListHolder.INSTANCE;
        // The expiry is converted to an Instant, whose toString gives ISO-8601 text in UTC.
        String string = credentials.c().toInstant().toString();
        KeyValuePair[] pairs = new KeyValuePair[]{new KeyValuePair("accessToken", credentials.b()),
                new KeyValuePair("idToken", credentials.d()),
                new KeyValuePair("refreshToken", credentials.e()),
                new KeyValuePair("userProfile", MiscUtils.toUserInfoClaims(credentials.i())),
                new KeyValuePair("expiresAt", string),
                new KeyValuePair("scopes", list),
                new KeyValuePair("tokenType", credentials.h())};
        Map credentialsMap = CountryCodeNormalizer.mapOf(pairs);
        this.result.a(credentialsMap);
    }

    @Override
    public final void onError(AuthError error) {
        AuthFailure failure = (AuthFailure) error;
        // The error is cast to AuthFailure, so any other AuthError type fails with
        // ClassCastException before a reply is sent.
        this.result.c(failure.code(), failure.description(), AnimateRunner.errorDetails(failure));
    }
}
