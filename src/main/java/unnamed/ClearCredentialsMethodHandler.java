package unnamed;

import android.content.Context;

import com.auth0.android.authentication.storage.CredentialsManager;

import io.flutter.plugin.common.MethodChannel;

public final class ClearCredentialsMethodHandler implements CredentialsMethodHandler {
    public ClearCredentialsMethodHandler() {
    }

    @Override
    public final void handle(CredentialsManager credentialManager, Context androidContext,
            MethodCallRequest methodCall, MethodChannel.Result result) {
        credentialManager.clearCredentials();
        // Boolean.TRUE is sent only after clearCredentials() returns; if it throws, no reply is
        // sent here.
        result.success(Boolean.TRUE);
    }

    @Override
    public final String getMethod() {
        return "credentialsManager#clearCredentials";
    }
}
