package unnamed;

import io.flutter.plugin.common.MethodChannel;

/** Answers a call whose API request gives no value ("auth#resetPassword", "myAccount#deleteAuthenticationMethod"): null once done, else the API error. */
public final class ResetPasswordCallback extends ChannelCallback<Void> {
    public ResetPasswordCallback(MethodChannel.Result result) {
        super(result);
    }

    @Override
    public void onSuccess(Void value) {
        result.success(null);
    }
}
