/*
 * Native function that reads a device id and an options object, copies the options into a
 * CameraParameters with separate preview and capture modes, and asks the controller to connect. It
 * returns whether the connection was made, or false if the context is not initialised. After an
 * exception, which is passed to Errors, it returns null.
 */
package com.elsarix.extension.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.controller.CameraMode;
import com.elsarix.extension.camera.controller.CameraParameters;
import com.elsarix.extension.camera.utils.Errors;

public class ConnectFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            CameraContext cc = (CameraContext)context;

            boolean b = false;

            // args[0] must be the device id string. args[1] must hold enableFrameBuffer,
            // prepareForCapture, previewMode and cameraMode, and each mode object needs mode,
            // type, width and height.
            String deviceId = args[0].getAsString();

            CameraParameters params = new CameraParameters();
            params.enableFrameBuffer = args[1].getProperty("enableFrameBuffer").getAsBool();
            params.prepareForCapture = args[1].getProperty("prepareForCapture").getAsBool();

            FREObject pp = args[1].getProperty("previewMode");

            // Preview and capture modes are read with identical code from different properties, so
            // a change to one block usually needs the same change in the other.
            params.previewMode = new CameraMode();
            params.previewMode.mode = pp.getProperty("mode").getAsString();
            params.previewMode.type = pp.getProperty("type").getAsString();
            params.previewMode.width = pp.getProperty("width").getAsInt();
            params.previewMode.height = pp.getProperty("height").getAsInt();

            pp = args[1].getProperty("cameraMode");

            params.cameraMode = new CameraMode();
            params.cameraMode.mode = pp.getProperty("mode").getAsString();
            params.cameraMode.type = pp.getProperty("type").getAsString();
            params.cameraMode.width = pp.getProperty("width").getAsInt();
            params.cameraMode.height = pp.getProperty("height").getAsInt();

            // Arguments are parsed before the initialised check, so malformed arguments are
            // reported through Errors even when no connect is attempted.
            if (cc.initialised)
            {
                b = cc.controller().connect( deviceId, params );
            }
            result = FREObject.newObject( b );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }

        return result;
    }

}
