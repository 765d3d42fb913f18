/*
 * Native function that asks the context's controller whether device settings can be opened and
 * returns the answer as a boolean.
 */
package com.elsarix.extension.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.utils.Errors;

public class CanOpenDeviceSettingsFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            CameraContext cc = (CameraContext)context;

            boolean b = false;
            // Before the context is initialised, the controller is not consulted and false is
            // returned.
            if (cc.initialised)
            {
                b = cc.controller().canOpenDeviceSettings();
            }
            result = FREObject.newObject( b );
        }
        catch (Exception e)
        {
            // On any exception the error goes to Errors and the caller receives null.
            Errors.handleException( context, e );
        }

        return result;
    }

}
