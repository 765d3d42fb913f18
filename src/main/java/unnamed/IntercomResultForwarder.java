package unnamed;

import io.maido.intercom.IntercomFlutterPlugin;

/**
 * Relays the status callback to the Flutter result. The plugin argument is not kept.
 */
public final class IntercomResultForwarder implements StatusCallback {
    public final io.flutter.plugin.common.a result;

    public IntercomResultForwarder(io.flutter.plugin.common.a result, IntercomFlutterPlugin plugin) {
        this.result = result;
    }

    @Override
    public final void onFailure(StatusError error) {
        // The error code is passed as a string and, together with the message, to
        // IntercomFlutterPlugin.b.
        this.result.c(String.valueOf(error.code), error.message, IntercomFlutterPlugin.b(error.code, error.message));
    }

    @Override
    public final void onSuccess() {
        this.result.a("User created");
    }
}
