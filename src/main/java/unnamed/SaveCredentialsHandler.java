/*
 * Serves one channel method, chosen by the name getMethod returns: handle checks the required
 * keys, turns the "credentials" map into a Credentials object, saves it in the CredentialsManager
 * and only then replies.
 */
package unnamed;

import android.content.Context;

import com.auth0.android.authentication.storage.CredentialsManager;
import com.auth0.android.result.Credentials;

import io.flutter.plugin.common.MethodChannel;

import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Handles "credentialsManager#saveCredentials": stores the credentials map that Dart sends (the
 * same keys that CredentialsCallback sends it, expiresAt as an ISO-8601 instant) and answers true.
 */
public final class SaveCredentialsHandler implements CredentialsMethodHandler {
    @Override
    public final void handle(CredentialsManager manager, Context context, MethodCallRequest call, MethodChannel.Result result) {
        // Only these four nested keys are passed to RequiredProperties.getRequired before the
        // casts below; refreshToken and scopes are not among them, so either may be absent and
        // then reaches Credentials as null.
        RequiredProperties.getRequired(Arrays.asList("credentials.accessToken", "credentials.idToken", "credentials.expiresAt", "credentials.tokenType"),
                call.entries, null, "credentials");
        Map credentials = (Map) call.entries.get("credentials");
        List scopes = (List) credentials.get("scopes");
        // Scopes are joined with single spaces, e.g. [openid, profile] gives "openid profile".
        // Instant.parse throws on expiresAt text that is not an ISO-8601 instant, so nothing is
        // saved then.
        manager.saveCredentials(new Credentials((String) credentials.get("idToken"), (String) credentials.get("accessToken"),
                (String) credentials.get("tokenType"), (String) credentials.get("refreshToken"),
                Date.from(Instant.parse((String) credentials.get("expiresAt"))), scopes == null ? null : String.join(" ", scopes)));
        result.success(Boolean.TRUE);
    }

    @Override
    public final String getMethod() {
        return "credentialsManager#saveCredentials";
    }
}
