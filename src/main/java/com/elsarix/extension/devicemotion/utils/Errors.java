/*
 * Reports a failure by printing its stack trace and sending its message as an "extension:error"
 * event on the static DeviceMotion context.
 */
package com.elsarix.extension.devicemotion.utils;

import com.adobe.fre.FREContext;
import com.elsarix.extension.devicemotion.DeviceMotion;

public class Errors
{
    public static void handleException( FREContext context, Throwable e )
    {
        // The given context is ignored; the event always goes through the static one.
        handleException( e );
    }

    public static void handleException( Throwable e )
    {
        try
        {
            e.printStackTrace();
            DeviceMotion.context.dispatchEvent( "extension:error", e.getMessage() );
        }
        catch (Exception e1)
        {
        }
    }
}
