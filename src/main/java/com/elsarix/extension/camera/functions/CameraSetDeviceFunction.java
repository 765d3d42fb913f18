/*
 * Native function that ignores its arguments and the context's state and returns false to the
 * caller. An exception while creating that value is passed to Errors, and the caller then gets
 * null.
 */
package com.elsarix.extension.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.utils.Errors;

public class CameraSetDeviceFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            result = FREObject.newObject( false );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }

        return result;
    }

}
