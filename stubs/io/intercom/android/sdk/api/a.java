package io.intercom.android.sdk.api;

import android.content.Context;

import java.util.Locale;

/**
 * Stand-in for the Intercom SDK's API helper (outside code the tree lacks): b gives the host
 * name's first label for an app id, a makes the API object for an app's keys and user.
 */
public final class a {
    /** The app's own host label: its app id in lower case. */
    public static String b(String appId) {
        return appId.toLowerCase(Locale.ROOT);
    }

    /** The messenger API of one app and user, as a list of what it is made from. */
    public static Object a(Context context, Object appKeys, Object userProfile, Object dataLayer, Object sessionProvider) {
        return new Object[] {context, appKeys, userProfile, dataLayer, sessionProvider};
    }
}
