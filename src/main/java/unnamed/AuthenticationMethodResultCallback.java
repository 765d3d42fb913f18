package unnamed;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.Callback;
import com.auth0.android.result.AuthenticationMethod;

import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

/** Answers "myAccount#updateAuthenticationMethod": the method as the My Account API now holds it, else the API error. */
public final class AuthenticationMethodResultCallback implements Callback<AuthenticationMethod, AuthenticationException> {
    public final MethodChannel.Result result;

    public AuthenticationMethodResultCallback(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void onSuccess(AuthenticationMethod method) {
        Map<String, Object> value = new LinkedHashMap<>();
        value.put("id", method.id);
        value.put("type", method.type);
        value.put("name", method.name);
        value.put("preferredAuthenticationMethod", method.preferredAuthenticationMethod);
        result.success(value);
    }

    @Override
    public void onFailure(AuthenticationException error) {
        result.error(error.getCode(), error.getDescription(), AnimationUtils2.toDetails(error));
    }
}
