package com.talravel.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * {@code @orientation landscape|portrait [rotation=0|90|180|270]}: the user turns the device; the UI takes that
 * orientation, the default display that rotation, and Android broadcasts the configuration change.
 */
final class DeviceOrientation
{
    static void set(Application app, Map<String, String> values)
    {
        String orientation = values.containsKey("landscape") ? "landscape" : "portrait";
        RuntimeEnvironment.setQualifiers("+" + (orientation.equals("landscape") ? "land" : "port"));
        int degrees = Integer.parseInt(values.getOrDefault("rotation", orientation.equals("landscape") ? "90" : "0"));
        shadowOf(((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setRotation(degrees / 90);
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
