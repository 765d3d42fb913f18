/*
 * Returns the controller's hasAuthorisation answer to the runtime as a Boolean. The context is
 * cast first, and the controller is consulted only when v is true; otherwise false is returned.
 * Any exception, including a failed cast, is passed to Errors.handleException without the context,
 * and null is returned.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class HasAuthorisationFunction
        implements FREFunction
{

    public static final String TAG = "HasAuthorisationFunction";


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
                success = ucontext.controller().hasAuthorisation();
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
