package unnamed;

import com.auth0.android.Auth0;
import com.auth0.android.util.Auth0UserAgent;

import io.flutter.plugin.common.MethodCall;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an auth0_flutter channel call: its arguments, and the Auth0 account (client id and
 * domain) and user agent that Dart sends under "_account" and "_userAgent".
 */
public final class MethodCallParser {
    private MethodCallParser() {
    }

    public static MethodCallRequest parseCall(MethodCall call) {
        HashMap arguments = (HashMap) call.arguments;
        RequiredProperties.getRequired(Arrays.asList("_account", "_account.domain", "_account.clientId"), arguments, null, "_account");
        Map account = (Map) arguments.get("_account");
        MethodCallRequest parsed = new MethodCallRequest();
        parsed.request = new Auth0((String) account.get("clientId"), (String) account.get("domain"));
        if (arguments.get("_userAgent") instanceof Map) {
            Map userAgent = (Map) arguments.get("_userAgent");
            parsed.request.setAuth0UserAgent(new Auth0UserAgent((String) userAgent.get("name"), (String) userAgent.get("version"), null));
        }
        parsed.entries = arguments;
        return parsed;
    }
}
