package unnamed;

import com.auth0.android.authentication.AuthenticationAPIClient;

import io.flutter.plugin.common.MethodChannel;

/** One "auth#..." call of auth0_flutter's auth channel, run against the Authentication API. */
public interface MethodHandler {
    String getMethod();

    void handle(AuthenticationAPIClient api, MethodCallRequest call, MethodChannel.Result result);
}
