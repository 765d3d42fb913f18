/*
 * Reports whether the camera device named by the first argument has authorisation, returned as an
 * ActionScript Boolean. The controller is asked only when c.v is set; otherwise the answer is
 * false.
 */
package com.elsarix.extension.camera.functions.authorisation;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.utils.Errors;

public class HasAuthorisationFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        // Stays null if reading the argument or querying the controller throws, so the caller then
        // gets null instead of a Boolean.
        FREObject   ret = null;
        CameraContext c = null;
        try
        {
            c = (CameraContext) context;
            boolean state = false;
            if (c.v)
            {
                final String deviceId = args[0].getAsString();

                state = c.controller().hasAuthorisation( deviceId );
            }
            ret = FREObject.newObject( state );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return ret;
    }

}
