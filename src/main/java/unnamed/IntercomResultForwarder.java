/*
 * Answers a Flutter MethodChannel call from an Intercom status callback. Success replies with a
 * fixed text. Failure replies with the error code as a string, the message, and details built by
 * IntercomFlutterPlugin.errorDetails.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;
import io.intercom.android.sdk.IntercomError;
import io.intercom.android.sdk.IntercomStatusCallback;
import io.maido.intercom.IntercomFlutterPlugin;

public final class IntercomResultForwarder implements IntercomStatusCallback {
    public final MethodChannel.Result result;

    public IntercomResultForwarder(MethodChannel.Result result, IntercomFlutterPlugin plugin) {
        this.result = result;
    }

    @Override
    public final void onFailure(IntercomError error) {
        // The error code is passed as a string and, together with the message, to
        // IntercomFlutterPlugin.errorDetails.
        this.result.error(String.valueOf(error.getErrorCode()), error.getErrorMessage(), IntercomFlutterPlugin.errorDetails(error.getErrorCode(), error.getErrorMessage()));
    }

    @Override
    public final void onSuccess() {
        // The same reply text is sent whatever request produced this callback.
        this.result.success("User created");
    }
}
