/*
 * Reports the UI's orientation to Dart over a pigeon message channel while a configuration-change
 * receiver is registered. Starting registers the receiver and sends the current orientation at
 * once; each broadcast after that recomputes it from the display rotation and the configuration,
 * and lastOrientation keeps a repeat from being sent. Stopping unregisters the receiver and
 * forgets the last value, so the next start sends again.
 */
package io.flutter.plugins.camerax;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Arrays;

/**
 * Follows the UI's orientation for Dart: while it listens, each configuration change that turns the UI sends Dart
 * the new orientation ("PORTRAIT_UP", "PORTRAIT_DOWN", "LANDSCAPE_LEFT" or "LANDSCAPE_RIGHT").
 */
public final class DeviceOrientationManager {
    private final ProxyApiRegistrar registrar;
    private BroadcastReceiver receiver;
    private String lastOrientation;

    public DeviceOrientationManager(final ProxyApiRegistrar registrar) {
        this.registrar = registrar;
    }

    public void startListeningForDeviceOrientationChange() {
        // A second start while registered does nothing, so this manager never holds two registered
        // receivers.
        if (receiver != null) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                handleUiOrientationChange();
            }
        };
        registrar.context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
        // Sends the orientation right away, since no broadcast arrives until the configuration
        // next changes.
        handleUiOrientationChange();
    }

    public void stopListeningForDeviceOrientationChange() {
        if (receiver == null) return;
        registrar.context.unregisterReceiver(receiver);
        receiver = null;
        // Cleared so that after a restart the first orientation is sent even if it equals the one
        // sent before.
        lastOrientation = null;
    }

    private void handleUiOrientationChange() {
        final String orientation = getUiOrientation();
        // A configuration change that leaves the orientation as it was, such as a locale change,
        // sends nothing.
        if (orientation.equals(lastOrientation)) return;
        lastOrientation = orientation;
        new BasicMessageChannel<>(registrar.messenger, ProxyApiRegistrar.PREFIX + "DeviceOrientationManager.onDeviceOrientationChanged",
                registrar.codec()).send(Arrays.asList(this, orientation));
    }

    /** The default display's rotation, as Surface.ROTATION_0 to ROTATION_270. */
    public int getDefaultDisplayRotation() {
        return ((WindowManager) registrar.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }

    /** The UI's orientation: the configuration's portrait or landscape, upside down when the display turned past 90 degrees. */
    public String getUiOrientation() {
        final int rotation = getDefaultDisplayRotation();
        // Rotation 0 or 90 counts as upright: portrait at 0 gives PORTRAIT_UP and at 180
        // PORTRAIT_DOWN; landscape at 90 gives LANDSCAPE_LEFT and at 270 LANDSCAPE_RIGHT.
        final boolean upright = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90;
        switch (registrar.context.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return upright ? "LANDSCAPE_LEFT" : "LANDSCAPE_RIGHT";
            case Configuration.ORIENTATION_PORTRAIT:
                return upright ? "PORTRAIT_UP" : "PORTRAIT_DOWN";
            default:
                return "PORTRAIT_UP";
        }
    }
}
