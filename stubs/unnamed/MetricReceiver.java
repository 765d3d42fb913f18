// Stand-in for the customer_io Flutter plugin's native SDK module (not served): the receiver of the
// plugin's metric and device attribute handlers, with the SDK's logger.
package unnamed;

import io.customer.sdk.AppLogging;
import io.customer.sdk.SdkLoggerImpl;

public final class MetricReceiver {
    public final SdkLoggerImpl logger = (SdkLoggerImpl) AppLogging.instance.getLogger();
}
