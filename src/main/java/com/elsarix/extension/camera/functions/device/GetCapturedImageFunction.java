/*
 * Draws a device's captured bitmap into the BitmapData passed as the second argument and reports
 * whether an image was available. The device's captured image is released only after a successful
 * draw; when getCapturedImage returns null, the result is false and no release happens.
 */
package com.elsarix.extension.camera.functions.device;

import android.graphics.Bitmap;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREImageUtils;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.controller.ICameraDevice;
import com.elsarix.extension.camera.utils.Errors;

public class GetCapturedImageFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject   ret = null;
        CameraContext c = null;
        try
        {
            boolean state = false;
            c = (CameraContext) context;
            if (c.v)
            {
                final String deviceId = args[0].getAsString();

                ICameraDevice cameraDevice = c.controller().getDevice( deviceId );
                if (cameraDevice != null)
                {
                    Bitmap bmp = cameraDevice.getCapturedImage();
                    if (bmp != null)
                    {
                        // The second argument must be an FREBitmapData, or this cast throws. That
                        // skips both the draw and the release, and null is returned.
                        FREBitmapData bitmapData = (FREBitmapData)args[1];

                        FREImageUtils.drawBitmapToBitmapData( bmp, bitmapData );

                        cameraDevice.releaseCapturedImage();

                        state = true;
                    }
                    else
                    {
                        state = false;
                    }
                }
            }
            ret = FREObject.newObject( state );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        return ret;
    }

}
