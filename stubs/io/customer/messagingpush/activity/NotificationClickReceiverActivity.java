// Stand-in for the Customer.io push module's click receiver (not served): a tapped notification
// opens it; it reports the "opened" metric of a Customer.io delivery, then opens the deep link in
// this app, else in another app that takes it, else this app's launcher screen.
package io.customer.messagingpush.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.customer.messagingpush.NotificationPayload;
import io.customer.sdk.CustomerIoSdk;

public class NotificationClickReceiverActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationPayload payload = getIntent().getParcelableExtra("CIO_NotificationPayloadExtras", NotificationPayload.class);
        if (payload != null) {
            CustomerIoSdk sdk = CustomerIoSdk.instance;
            if (sdk != null && payload.deliveryId != null && !payload.deliveryId.isBlank()
                    && payload.deliveryToken != null && !payload.deliveryToken.isBlank()) {
                sdk.trackMetric(payload.deliveryId, payload.deliveryToken, "opened");
            }
            startActivity(target(payload));
        }
        finish();
    }

    private Intent target(NotificationPayload payload) {
        if (payload.deepLink != null && !payload.deepLink.isBlank()) {
            Intent own = new Intent(Intent.ACTION_VIEW, Uri.parse(payload.deepLink)).setPackage(getPackageName());
            if (own.resolveActivity(getPackageManager()) != null) {
                return own.putExtra("CIO_NotificationPayloadExtras", payload);
            }
            Intent external = new Intent(Intent.ACTION_VIEW, Uri.parse(payload.deepLink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (external.resolveActivity(getPackageManager()) != null) {
                return external;
            }
        }
        Intent launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
        return (launcher != null ? launcher : new Intent(Intent.ACTION_MAIN).setPackage(getPackageName()))
                .putExtra("CIO_NotificationPayloadExtras", payload);
    }
}
