package unnamed;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.ReportFragment;

public final class ReportFragmentLifecycleCallbacks extends ActivityLifecycleCallbacksAdapter {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Fails fast with NullPointerException when activity is null, before any lifecycle setup
        // runs.
        activity.getClass();
        // reading the static field makes sure ReportFragment is initialized
        int ignored = ReportFragment.b_2;
        androidx.lifecycle.b.b(activity);
    }
}
