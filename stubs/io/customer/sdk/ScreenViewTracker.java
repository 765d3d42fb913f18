// Stand-in for the Customer.io SDK's automatic screen views (not served): with autoTrackScreens, each
// activity of the app that resumes is tracked as a screen view named by its title, else its class.
package io.customer.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Collections;

public final class ScreenViewTracker implements Application.ActivityLifecycleCallbacks {
    private final CustomerIoSdk sdk;

    public ScreenViewTracker(CustomerIoSdk sdk) {
        this.sdk = sdk;
    }

    static String screenName(Activity activity) {
        CharSequence title = activity.getTitle();
        return title != null && title.length() > 0 && !title.toString().equals(activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString())
                ? title.toString() : activity.getClass().getSimpleName();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // the SDK's own screens (the notification click receiver) are no screens of the app
        if (activity.getClass().getName().startsWith("io.customer.")) {
            return;
        }
        sdk.screen(screenName(activity), Collections.emptyMap());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
