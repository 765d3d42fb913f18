/*
 * Turns a successful list of authentication methods into a list of small maps for the channel's
 * result.
 */
package unnamed;

import com.auth0.android.result.AuthenticationMethod;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Answers "myAccount#getAuthenticationMethods": each method's id and type, else the API error. */
public final class AuthMethodsCallback extends ChannelCallback<List<AuthenticationMethod>> {
    public AuthMethodsCallback(MethodChannel.Result result) {
        super(result);
    }

    @Override
    public void onSuccess(List<AuthenticationMethod> methods) {
        // Each method keeps only its id and type, in list order, and an empty input list sends an
        // empty list.
        List<Map<String, Object>> values = new ArrayList<>();
        for (AuthenticationMethod method : methods) {
            Map<String, Object> value = new LinkedHashMap<>();
            value.put("id", method.id);
            value.put("type", method.type);
            values.add(value);
        }
        // The whole list is sent in one success call after the loop.
        result.success(values);
    }
}
