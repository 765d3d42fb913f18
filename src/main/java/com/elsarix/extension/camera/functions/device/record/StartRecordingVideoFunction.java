/*
 * Starts video recording on the current camera device from runtime arguments: a path string and an
 * options object, both copied into a capture request. The device's boolean reply is returned, and
 * false is returned when v is off or no device is current.
 */
package com.elsarix.extension.camera.functions.device.record;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.controller.CaptureVideoRequest;
import com.elsarix.extension.camera.controller.ICameraDevice;
import com.elsarix.extension.camera.utils.Errors;

public class StartRecordingVideoFunction
        implements FREFunction
{
    public static String TAG = "StartRecordingVideoFunction";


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
                // The request is filled completely before the device is looked up, so a malformed
                // options object fails here even when no device is current.
                CaptureVideoRequest request = new CaptureVideoRequest();
                request.path = args[1].getAsString();
                request.width   = args[2].getProperty( "width" ).getAsInt();
                request.height  = args[2].getProperty( "height" ).getAsInt();
                request.format  = args[2].getProperty( "format" ).getAsString();
                request.saveToCameraRoll    = args[2].getProperty( "saveToCameraRoll" ).getAsBool();

                ICameraDevice device = context2.controller().getCurrentDevice();
                if (device != null)
                {
                    res = device.startRecordingVideo( request );
                }
            }

            result = FREObject.newObject( res );
        }
        catch (Exception e)
        {
            // A read error on any of the four option properties lands here, and the function
            // returns null.
            Errors.handleException( context, e );
        }

        return result;
    }

}
