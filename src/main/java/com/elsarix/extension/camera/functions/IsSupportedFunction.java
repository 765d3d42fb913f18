/*
 * Native function that returns the controller's isSupported answer as a boolean, or null after an
 * exception is passed to Errors.
 */
package com.elsarix.extension.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.utils.Errors;

public class IsSupportedFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            CameraContext cc = (CameraContext)context;
            // There is no initialised check here, so the controller is queried in any state.
            result = FREObject.newObject( cc.controller().isSupported() );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }

        return result;
    }

}
