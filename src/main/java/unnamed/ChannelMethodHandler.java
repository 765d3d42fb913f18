package unnamed;

import android.content.Context;

import io.flutter.plugin.common.MethodChannel;

/** One "webAuth#..." call of auth0_flutter's web auth channel, run from the app's activity. */
public interface ChannelMethodHandler {
    String getMethod();

    void handle(Context context, MethodCallRequest call, MethodChannel.Result result);
}
