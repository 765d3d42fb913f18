/*
 * Returns the controller's authorisation status string to the runtime. The context is cast to
 * CameraRollExtendedContext, and the controller is asked only when its v field is true; otherwise
 * the empty string is returned. If the cast, the controller call or the object creation throws,
 * the exception is passed to Errors.handleException and null is returned.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class AuthorisationStatusFunction
        implements FREFunction
{

    public static final String TAG = "AuthorisationStatusFunction";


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
            String status = "";
            if (ucontext.v)
            {
            	status = ucontext.controller().authorisationStatus();
            }

            result = FREObject.newObject( status );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return result;
    }

}
