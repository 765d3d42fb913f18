package unnamed;

import io.flutter.plugin.common.MethodChannel;

/** One "mfa#..." call of auth0_flutter's MFA channel, run with the mfa_token of a login that asked for a second factor. */
public interface ApiMethod {
    String getMethod();

    void handle(MfaSession session, MethodCallRequest call, MethodChannel.Result result);
}
