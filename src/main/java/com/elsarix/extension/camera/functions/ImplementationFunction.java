/*
 * Native function that returns CameraContext.IMPLEMENTATION to the caller without checking whether
 * the context is initialised. An exception is passed to Errors and null is returned.
 */
package com.elsarix.extension.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.utils.Errors;

public class ImplementationFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            result = FREObject.newObject( CameraContext.IMPLEMENTATION );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }

        return result;
    }

}
