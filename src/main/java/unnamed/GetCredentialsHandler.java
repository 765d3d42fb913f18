/*
 * Handles the credentialsManager#getCredentials channel call. It reads scopes, minTtl and
 * parameters from the request, fills in defaults for missing entries, and calls getCredentials
 * with a callback that wraps the channel result.
 */
package unnamed;

import android.content.Context;

import com.auth0.android.authentication.storage.CredentialsManager;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class GetCredentialsHandler implements CredentialsMethodHandler {
    @Override
    public final void handle(CredentialsManager manager, Context context, MethodCallRequest call,
            MethodChannel.Result result) {
        Map payload = call.entries;
        Object scopesValue = payload.get("scopes");

        // A missing scopes entry becomes an empty list, which leaves scopesString null. A present
        // entry must be an ArrayList; for example, ["openid", "email"] joins to "openid email".
        Collection scopes = (ArrayList) (scopesValue == null ? new ArrayList() : scopesValue);

        String scopesString = null;
        if (!scopes.isEmpty()) {
            scopesString = String.join(" ", scopes);
        }

        Integer ttlValue = (Integer) payload.get("minTtl");
        // A missing minTtl means 0, and a non-Integer value throws ClassCastException.
        int minTtl = ttlValue != null ? ttlValue.intValue() : 0;

        Object paramsValue = payload.get("parameters");
        Map parameters = (paramsValue != null
            ? (Map) paramsValue
            : kotlin.collections.MapsKt.emptyMap());

        CredentialsResultCallback callback = new CredentialsResultCallback(result);
        manager.getCredentials(scopesString, minTtl, parameters, false, callback);
    }

    @Override
    public final String getMethod() {
        return "credentialsManager#getCredentials";
    }
}
