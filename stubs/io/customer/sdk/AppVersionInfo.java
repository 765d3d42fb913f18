// Stand-in for the Customer.io SDK's app version (not served): the app's version name and code, as
// its package says.
package io.customer.sdk;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppVersionInfo {
    public final String version;
    public final String build;

    public AppVersionInfo(String version, String build) {
        this.version = version;
        this.build = build;
    }

    public static AppVersionInfo of(Application application) {
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return new AppVersionInfo(info.versionName, String.valueOf(info.getLongVersionCode()));
        } catch (PackageManager.NameNotFoundException e) {
            return new AppVersionInfo("", "");
        }
    }
}
