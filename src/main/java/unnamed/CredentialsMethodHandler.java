package unnamed;

import android.content.Context;

import com.auth0.android.authentication.storage.CredentialsManager;

import io.flutter.plugin.common.MethodChannel;

/** One "credentialsManager#..." call of auth0_flutter's credentials manager channel. */
public interface CredentialsMethodHandler {
    String getMethod();

    void handle(CredentialsManager manager, Context context, MethodCallRequest call, MethodChannel.Result result);
}
