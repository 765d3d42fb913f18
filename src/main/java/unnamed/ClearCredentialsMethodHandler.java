package unnamed;

import android.content.Context;

public final class ClearCredentialsMethodHandler implements CredentialsMethodHandler {
    public ClearCredentialsMethodHandler() {
    }

    @Override
    public final void handle(com.auth0.android.authentication.storage.d credentialManager, Context androidContext,
            LookupCache authenticationApiClientFactory, io.flutter.plugin.common.a result) {
        credentialManager.a();
        // Boolean.TRUE is sent only after credentialManager.a() returns; if it throws, no reply is
        // sent here.
        result.a(Boolean.TRUE);
    }

    @Override
    public final String getMethod() {
        return "credentialsManager#clearCredentials";
    }
}
