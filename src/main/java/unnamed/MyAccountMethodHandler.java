package unnamed;

import io.flutter.plugin.common.MethodChannel;

/** One "myAccount#..." call of auth0_flutter's My Account channel, run against the signed-in user's My Account API. */
public interface MyAccountMethodHandler {
    String getMethod();

    void handle(RequestContext context, MethodCallRequest call, MethodChannel.Result result);
}
