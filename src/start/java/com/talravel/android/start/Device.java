package com.talravel.android.start;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import java.util.HashMap;
import java.util.Map;

/** Sets the device's state through Robolectric, as the device itself would: {@code @NAME key=value ...}. */
class Device
{
    private final Application app;

    Device(Application app)
    {
        this.app = app;
    }

    void set(String line) throws Exception
    {
        String[] words = line.trim().split("\\s+");
        Map<String, String> values = new HashMap<>();
        for (int i = 1; i < words.length; i++)
        {
            String[] pair = words[i].split("=", 2);
            values.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        switch (words[0])
        {
            case "battery":
                battery(values);
                break;
            case "cameradevice":
                CameraHardware.set(app, values);
                break;
            default:
                throw new IllegalArgumentException("unknown device state: " + words[0]);
        }
    }

    /** The sticky ACTION_BATTERY_CHANGED broadcast, with the level, scale and status given. */
    private void battery(Map<String, String> values)
    {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(values.getOrDefault("level", "100")))
                .putExtra(BatteryManager.EXTRA_SCALE, Integer.parseInt(values.getOrDefault("scale", "100")))
                .putExtra(BatteryManager.EXTRA_STATUS, Integer.parseInt(values.getOrDefault("status", "1")));
        app.sendStickyBroadcast(intent);
    }
}
