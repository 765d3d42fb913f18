package unnamed;

import android.app.Activity;

/** The activity that a screen's helpers act for. */
public final class ActivityRef {
    public final Activity activity;

    public ActivityRef(Activity activity) {
        this.activity = activity;
    }
}
