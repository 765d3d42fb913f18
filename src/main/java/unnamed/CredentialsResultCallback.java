package unnamed;

import com.auth0.android.authentication.storage.CredentialsManagerException;
import com.auth0.android.result.Credentials;

import java.util.LinkedHashMap;

public final class CredentialsResultCallback implements ResultCallback {
    public final io.flutter.plugin.common.a callback;

    public CredentialsResultCallback(io.flutter.plugin.common.a result) {
        this.callback = result;
    }

    @Override
    public final void onFailure(AuthException error) {
        CredentialsManagerException error2 = (CredentialsManagerException) error;
        error2.getClass();
        String message = error2.getMessage();
        // The code falls back to "UNKNOWN ERROR" when the message is null. details still passes
        // the raw, possibly null, message.
        String code = message == null ? "UNKNOWN ERROR" : message;
        String details = error2.getMessage();
        LinkedHashMap linkedHashMap = ThrowableStringKt.toErrorDetails(error2);
        // The error details map is built from the exception before replying.
        this.callback.c(code, details, linkedHashMap);
    }

    @Override
    public final void onSuccess(Object credentials) {
        Credentials payload = (Credentials) credentials;
        payload.getClass();
        // Credentials are converted to a map before being returned over the channel.
        this.callback.a(HttpStatusUtils.toResultMap(payload));
    }
}
