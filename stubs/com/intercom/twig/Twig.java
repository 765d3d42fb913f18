// Stand-in for Intercom's Twig logger (not served): writes to Android's log under the tag "Intercom".
package com.intercom.twig;

import android.util.Log;

public class Twig {
    public void e(String message, Object... args) {
        Log.e("Intercom", args.length == 0 ? message : String.format(message, args));
    }

    public void d(String message, Object... args) {
        Log.d("Intercom", args.length == 0 ? message : String.format(message, args));
    }
}
