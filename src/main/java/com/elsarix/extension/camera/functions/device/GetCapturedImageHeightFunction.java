/*
 * Returns the height a device reports for its captured image, as an ActionScript int.
 */
package com.elsarix.extension.camera.functions.device;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.controller.ICameraDevice;
import com.elsarix.extension.camera.utils.Errors;

public class GetCapturedImageHeightFunction implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject ret = null;
        CameraContext c = null;
        try
        {
            c = (CameraContext) context;

            // Zero is returned both when c.v is not set and when no device matches the id, so
            // those cases look like a zero-height image. A thrown exception yields null instead.
            int height = 0;

            if (c.v)
            {
                final String deviceId = args[0].getAsString();

                ICameraDevice cameraDevice = c.controller().getDevice(deviceId);
                if (cameraDevice != null)
                {
                    height = cameraDevice.getCapturedImageHeight();
                }
            }

            ret = FREObject.newObject(height);
        }
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }
        return ret;
    }
}
