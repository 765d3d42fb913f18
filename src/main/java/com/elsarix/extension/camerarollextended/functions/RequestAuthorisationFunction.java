package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

/**
 * Triggers the controller's requestAuthorisation and returns its Boolean to the runtime. The
 * request is made only when v on the cast context is true; otherwise false is returned without
 * contacting the controller. Any exception is passed to Errors.handleException and results in a
 * null return.
 */
public class RequestAuthorisationFunction
        implements FREFunction
{

    public static final String TAG = "RequestAuthorisationFunction";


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
                success = ucontext.controller().requestAuthorisation();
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
