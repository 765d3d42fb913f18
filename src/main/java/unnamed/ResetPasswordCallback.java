package unnamed;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.Callback;

import io.flutter.plugin.common.MethodChannel;

/** Answers a call whose API request gives no value ("auth#resetPassword", "myAccount#deleteAuthenticationMethod"): null once done, else the API error. */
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
