/*
 * Adapts credential callbacks to a Flutter MethodChannel result: successes are passed on through
 * CredentialsCallback, and failures become a channel error.
 */
package unnamed;

import com.auth0.android.authentication.storage.CredentialsManagerException;
import com.auth0.android.callback.Callback;
import com.auth0.android.result.Credentials;

import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;

public final class CredentialsResultCallback implements Callback<Credentials, CredentialsManagerException> {
    public final MethodChannel.Result callback;

    public CredentialsResultCallback(MethodChannel.Result result) {
        this.callback = result;
    }

    @Override
    public final void onFailure(CredentialsManagerException error) {
        error.getClass();
        String message = error.getMessage();
        // The error code falls back to "UNKNOWN ERROR" when the exception has no message. The
        // details argument passes the raw message, which may be null, and the map from
        // Auth0Maps.toErrorDetails goes along as extra data.
        String code = message == null ? "UNKNOWN ERROR" : message;
        String details = error.getMessage();
        LinkedHashMap linkedHashMap = Auth0Maps.toErrorDetails(error);
        this.callback.error(code, details, linkedHashMap);
    }

    @Override
    public final void onSuccess(Credentials credentials) {
        credentials.getClass();
        new CredentialsCallback(this.callback).onSuccess(credentials);
    }
}
