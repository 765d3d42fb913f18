package io.intercom.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

/** Starts the API replacement and points the SDK's host setting (the app's io.intercom.android.sdk.host meta-data) at it. */
public final class IntercomApiHost
{
    private IntercomApiHost()
    {
    }

    public static void pointAt(IntercomApiServer server) throws Exception
    {
        Application application = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).applicationInfo;
        if (info.metaData == null) info.metaData = new Bundle();
        info.metaData.putString("io.intercom.android.sdk.host", "@" + server.start());
    }
}
