/*
 * A parcelable login handler tagged "device_auth" whose login step shows a FacebookLoginDialog
 * carrying the request on the host activity. It shares a static executor and lock across instances
 * and rebuilds itself from a Parcel through CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class DeviceAuthHandler extends BaseParcelable {
    public static ScheduledThreadPoolExecutor executor;
    public static final LongAdapter lock = new LongAdapter(13);
    public static final Parcelable.Creator<DeviceAuthHandler> CREATOR = new DeviceAuthCreator(0);

    public DeviceAuthHandler(Parcel parcel) {
        super(parcel);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String getTag() {
        return "device_auth";
    }

    @Override
    public final int startLogin(LoginRequest loginRequest) {
        HostActivity activity = getHostHolder().getActivity();
        // With no activity, or one that is finishing, nothing is shown.
        if (activity != null && !activity.isFinishing()) {
            FacebookLoginDialog dialog = new FacebookLoginDialog();
            dialog.show(activity.getSupportFragmentManager(), "login_with_facebook");
            dialog.setRequest(loginRequest);
        }
        // Returns 1 whether or not the dialog was shown.
        return 1;
    }

    public DeviceAuthHandler() {
    }
}
