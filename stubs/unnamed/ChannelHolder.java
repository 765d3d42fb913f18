// Stand-in for the customer_io Flutter plugin's native module (not served): its channel to Dart and the
// SDK's logger, which the plugin's inbox reply and its calls to Dart use.
package unnamed;

import io.customer.sdk.AppLogging;
import io.customer.sdk.SdkLoggerImpl;
import io.flutter.plugin.common.MethodChannel;

public final class ChannelHolder {
    public final MethodChannel channel;
    public final SdkLoggerImpl logger = (SdkLoggerImpl) AppLogging.instance.getLogger();

    public ChannelHolder(MethodChannel channel) {
        this.channel = channel;
    }
}
