/*
 * Starts an image capture on the device named by the first argument, using options read from the
 * second argument object, and returns whether the device accepted the capture. The request is
 * built only when c.v is set, and false is returned for an unknown device id.
 */
package com.elsarix.extension.camera.functions.device;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.controller.CaptureImageRequest;
import com.elsarix.extension.camera.controller.ICameraDevice;
import com.elsarix.extension.camera.utils.Errors;

public class CaptureImageFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject   ret = null;
        CameraContext c = null;
        try
        {
            Boolean state = false;
            c = (CameraContext) context;
            if (c.v)
            {
                final String deviceId = args[0].getAsString();

                CaptureImageRequest request = new CaptureImageRequest();

                // The options object must have saveToCameraRoll, format and waitForAdjustments. A
                // missing or mistyped property throws here, before the device lookup, and the call
                // then returns null.
                request.saveToCameraRoll = args[1].getProperty( "saveToCameraRoll" ).getAsBool();
                request.format = args[1].getProperty("format").getAsString();
                request.waitForAdjustments = args[1].getProperty( "waitForAdjustments" ).getAsBool();

                ICameraDevice cameraDevice = c.controller().getDevice( deviceId );
                if (cameraDevice != null)
                {
                    state = cameraDevice.captureImage( request );
                }
            }
            ret = FREObject.newObject( state.booleanValue() );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        return ret;
    }

}
