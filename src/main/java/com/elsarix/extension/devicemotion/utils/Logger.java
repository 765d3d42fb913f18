/*
 * Writes debug and info log lines under the DeviceMotion.ID tag, each prefixed with the caller's
 * TAG and "::".
 */
package com.elsarix.extension.devicemotion.utils;

import android.util.Log;

import com.elsarix.extension.devicemotion.DeviceMotion;

import java.util.Locale;

public class Logger
{
    public static void d( String TAG, String format, Object... args ) 
    {
        // A fixed UK locale keeps formatted numbers independent of the device's default locale.
        Log.d( DeviceMotion.ID, TAG + "::" + String.format( Locale.UK,format, args ) );
    }

    public static void i( String TAG, String format, Object... args ) 
    {
        Log.i( DeviceMotion.ID, TAG + "::" + String.format( Locale.UK,format, args ) );
    }

}
