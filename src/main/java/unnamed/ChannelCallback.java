package unnamed;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.Callback;

import io.flutter.plugin.common.MethodChannel;

/** Answers a Dart call with an API request's value, which each subclass maps; an API error goes back as the call's error. */
public abstract class ChannelCallback<T> implements Callback<T, AuthenticationException> {
    public final MethodChannel.Result result;

    protected ChannelCallback(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void onFailure(AuthenticationException error) {
        result.error(error.getCode(), error.getDescription(), Auth0Maps.toDetails(error));
    }
}
