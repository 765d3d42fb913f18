/*
 * Answers the credentialsManager#hasValidCredentials channel method by asking the
 * CredentialsManager whether stored credentials are valid and replying with that boolean.
 */
package unnamed;

import android.content.Context;

import com.auth0.android.authentication.storage.CredentialsManager;

import io.flutter.plugin.common.MethodChannel;

public final class AuthStorageHandler implements CredentialsMethodHandler {
    @Override
    public final void handle(CredentialsManager storage, Context context, MethodCallRequest methodCall,
            MethodChannel.Result result) {
        // A missing minTtl argument becomes 0. A value that is not an Integer fails the cast.
        Integer minTtl = (Integer) methodCall.entries.get("minTtl");
        result.success(storage.hasValidCredentials(minTtl != null ? minTtl.intValue() : 0));
    }

    @Override
    public final String getMethod() {
        return "credentialsManager#hasValidCredentials";
    }
}
