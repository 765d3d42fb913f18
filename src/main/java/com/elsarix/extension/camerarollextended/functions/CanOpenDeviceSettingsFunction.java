/*
 * Tells the runtime whether the controller reports that device settings can be opened. The
 * controller is asked only when v on the context is true; otherwise false is returned. A failure
 * anywhere in the call is passed to Errors.handleException without the context, and the method
 * then returns null instead of a Boolean.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class CanOpenDeviceSettingsFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            ///////////////////////////////////////////////////////////////
            // Get the Controller Context
            //
            final CameraRollExtendedContext ucontext = (CameraRollExtendedContext) context;
            

            ///////////////////////////////////////////////////////////////
            // Perform the request
            //
            boolean success = false;
            if (ucontext.v)
            {
                success = ucontext.controller().canOpenDeviceSettings();
            }
            
            result = FREObject.newObject( success );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return result;
    }

}
