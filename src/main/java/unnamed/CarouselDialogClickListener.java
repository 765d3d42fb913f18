/*
 * Handles a button press in a dialog shown by the carousel activity. The action number fixed at
 * construction picks one of three paths: request background location permission, open this app's
 * system settings page, or call the activity's w method.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import io.intercom.android.sdk.activities.IntercomCarouselActivity;

public final class CarouselDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final IntercomCarouselActivity activity;

    public CarouselDialogClickListener(IntercomCarouselActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int action = this.action;
        IntercomCarouselActivity activity = this.activity;
        // The dialog's which argument is ignored, so the button pressed does not matter. Only the
        // action captured when the listener was built chooses the branch.
        switch (action) {
            case 0:
                ActivityRef activityRef = activity.k;
                String[] permissions = {"android.permission.ACCESS_BACKGROUND_LOCATION"};
                int requestCode = 12306;
                // The permission request goes through the activity held by the carousel's k
                // reference. The permission result comes back with request code 12306, so any
                // result handler must match that number.
                ActivityCompat.requestPermissions(activityRef.activity, permissions, requestCode);
                return;
            case 1:
                // The z flag is set before the settings screen starts, so it is already true when
                // the user leaves for settings.
                activity.z = true;
                // Builds a package: URI from this app's package name so the details screen opens
                // for this app.
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                Intent appSettings = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                activity.startActivity(appSettings);
                return;
            default:
                activity.w();
        }
    }
}
