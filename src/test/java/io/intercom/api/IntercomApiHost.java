package io.intercom.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import io.intercom.android.sdk.Intercom;

import org.json.JSONObject;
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

    /** Starts the SDK against the replacement for an anonymous user who opens conversation 1 with the given message. */
    public static void openConversation(IntercomApiServer server, String message) throws Exception
    {
        server.addApp("abc123", "key-1", null);
        pointAt(server);
        Intercom.initialize(RuntimeEnvironment.getApplication(), "key-1", "abc123");
        Intercom.client().post("users/login", new JSONObject().put("attributes", new JSONObject()));
        Intercom.client().post("conversations", new JSONObject().put("body", message));
    }
}
