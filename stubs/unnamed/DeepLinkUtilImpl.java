// Stand-in for the Customer.io push module's deep link helper (not served): the intent of another app that
// opens a link, when the device has one.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.customer.sdk.SdkLoggerImpl;

public final class DeepLinkUtilImpl implements DeepLinkUtil {
    public final SdkLoggerImpl logger;

    public DeepLinkUtilImpl(SdkLoggerImpl logger) {
        this.logger = logger;
    }

    public Intent findExternalIntent(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
    }
}
