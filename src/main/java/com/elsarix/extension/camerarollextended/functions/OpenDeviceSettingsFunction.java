package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

/**
 * Asks the controller to open the device settings and returns its Boolean result. No arguments are
 * read. When v on the context is false, the controller is not called and false is returned.
 * Exceptions are passed to Errors.handleException without the context, and null is returned.
 */
public class OpenDeviceSettingsFunction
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
                success = ucontext.controller().openDeviceSettings();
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
