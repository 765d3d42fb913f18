/*
 * Native function that asks the controller to open the device settings and returns its boolean
 * outcome. An uninitialised context skips the controller and gives false. An exception goes to
 * Errors and gives null.
 */
package com.elsarix.extension.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.utils.Errors;

public class OpenDeviceSettingsFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            CameraContext cc = (CameraContext)context;

            boolean b = false;
            if (cc.initialised)
            {
                b = cc.controller().openDeviceSettings();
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
