/*
 * Packs a device's captured image into one ActionScript Object with orientation, width, height and
 * data properties, then releases the device's captured image. Unlike the separate getters, it
 * returns null rather than a default when c.v is not set or the device id is unknown.
 */
package com.elsarix.extension.camera.functions.device;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREImageUtils;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.controller.ICameraDevice;
import com.elsarix.extension.camera.utils.Errors;

public class CaptureImageResultFunction implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject ret = null;
        CameraContext c = null;
        try
        {
            c = (CameraContext) context;

            if (c.v)
            {
                final String deviceId = args[0].getAsString();

                ICameraDevice cameraDevice = c.controller().getDevice(deviceId);
                if (cameraDevice != null)
                {
                    ret = FREObject.newObject("Object", null);
                    ret.setProperty("orientation", FREObject.newObject(cameraDevice.getCapturedImageOrientation()));
                    ret.setProperty("width", FREObject.newObject(cameraDevice.getCapturedImageWidth()));
                    ret.setProperty("height", FREObject.newObject(cameraDevice.getCapturedImageHeight()));
                    ret.setProperty("data", FREImageUtils.bitmapToFREBitmapData(cameraDevice.getCapturedImage()));
                    // The release runs only after all four properties are set. If the bitmap
                    // conversion throws, the release is skipped and the image stays with the
                    // device.
                    cameraDevice.releaseCapturedImage();
                }
            }
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return ret;
    }


}
