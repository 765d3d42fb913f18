package unnamed;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.Callback;

import io.flutter.plugin.common.MethodChannel;

/** Answers "auth#resetPassword": null once the tenant has sent the mail, else the API error. */
public final class ResetPasswordCallback implements Callback<Void, AuthenticationException> {
    public final MethodChannel.Result result;

    public ResetPasswordCallback(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void onSuccess(Void value) {
        result.success(null);
    }

    @Override
    public void onFailure(AuthenticationException error) {
        result.error(error.getCode(), error.getDescription(), AnimationUtils2.toDetails(error));
    }
}
