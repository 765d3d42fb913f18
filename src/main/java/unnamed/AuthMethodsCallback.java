package unnamed;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.Callback;
import com.auth0.android.result.AuthenticationMethod;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Answers "myAccount#getAuthenticationMethods": each method's id and type, else the API error. */
public final class AuthMethodsCallback implements Callback<List<AuthenticationMethod>, AuthenticationException> {
    public final MethodChannel.Result result;

    public AuthMethodsCallback(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void onSuccess(List<AuthenticationMethod> methods) {
        List<Map<String, Object>> values = new ArrayList<>();
        for (AuthenticationMethod method : methods) {
            Map<String, Object> value = new LinkedHashMap<>();
            value.put("id", method.id);
            value.put("type", method.type);
            values.add(value);
        }
        result.success(values);
    }

    @Override
    public void onFailure(AuthenticationException error) {
        result.error(error.getCode(), error.getDescription(), AnimationUtils2.toDetails(error));
    }
}
