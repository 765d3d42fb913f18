package unnamed;

import com.auth0.android.result.AuthenticationMethod;

import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

/** Answers "myAccount#updateAuthenticationMethod": the method as the My Account API now holds it, else the API error. */
public final class AuthenticationMethodResultCallback extends ChannelCallback<AuthenticationMethod> {
    public AuthenticationMethodResultCallback(MethodChannel.Result result) {
        super(result);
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
}
