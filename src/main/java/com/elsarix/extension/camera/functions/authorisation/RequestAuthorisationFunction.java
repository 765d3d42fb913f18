/*
 * Asks the controller to request authorisation for the device named by the first argument and
 * returns its boolean outcome. When c.v is not set, no request is made and false is returned.
 */
package com.elsarix.extension.camera.functions.authorisation;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.utils.Errors;

public class RequestAuthorisationFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        // Left null if the argument read or the request throws, so a failure reaches the caller as
        // null rather than false.
        FREObject   ret = null;
        CameraContext c = null;
        try
        {
            c = (CameraContext) context;
            boolean state = false;
            if (c.v)
            {
                final String deviceId = args[0].getAsString();

                state = c.controller().requestAuthorisation( deviceId );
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
