/*
 * Handles the auth#resetPassword channel call. It reads email and connection from the call's
 * entries and starts a password-reset request on the authentication client, adding any extra
 * parameters. The outcome goes back to the Flutter result through ResetPasswordCallback.
 */
package unnamed;

import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.request.Request;

import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ResetPasswordHandler implements MethodHandler {
    @Override
    public final String getMethod() {
        return "auth#resetPassword";
    }

    @Override
    public final void handle(AuthenticationAPIClient context, MethodCallRequest call, MethodChannel.Result result) {
        List<String> keys;

        keys = Arrays.asList(new String[]{"email", "connection"});
        // email and connection must both be present in the call entries.
        String email = (String) RequiredProperties.getRequired(keys, (HashMap) call.entries, null, "email");

        // connection is read straight from the map, so a missing key yields null.
        String connection = (String) ((HashMap) call.entries).get("connection");

        // A POST to the account domain's /dbconnections/change_password with email, client_id
        // and connection.
        Request httpCall = context.resetPassword(email, connection);

        // Extra parameters are added only when the entry is a HashMap; any other value, or no
        // entry, is ignored.
        if (((HashMap) call.entries).get("parameters") instanceof HashMap) {
            Map parameters = (Map) ((HashMap) call.entries).get("parameters");
            httpCall.addParameters(parameters);
        }

        ResetPasswordCallback callback = new ResetPasswordCallback(result);
        // Request.start runs the call asynchronously, so handle returns at once and the callback
        // answers the channel.
        httpCall.start(callback);
    }
}
