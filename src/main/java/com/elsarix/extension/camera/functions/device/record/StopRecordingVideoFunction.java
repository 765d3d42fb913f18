/*
 * Stops video recording on the current camera device and returns the device's boolean reply, or
 * false when v is off or no device is current.
 */
package com.elsarix.extension.camera.functions.device.record;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.controller.ICameraDevice;
import com.elsarix.extension.camera.utils.Errors;

public class StopRecordingVideoFunction
        implements FREFunction
{
    public static String TAG = "StopRecordingVideoFunction";


    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            CameraContext context2 = (CameraContext) context;
            Boolean res = false;
            if (context2.v)
            {
                args[0].getAsString();
                ICameraDevice device = context2.controller().getCurrentDevice();
                // The device is fetched fresh on each call, so stopping applies to whichever
                // device is current at that moment.
                if (device != null)
                {
                    res = device.stopRecordingVideo();
                }
            }

            result = FREObject.newObject( res );
        }
        catch (Exception e)
        {
            // Exceptions are reported through the shared handler, and null is returned in place of
            // a boolean.
            Errors.handleException( context, e );
        }

        return result;
    }

}
