/*
 * Returns the constant CameraRollExtendedContext.VERSION as a string, regardless of the context's
 * state or the arguments.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class VersionFunction
        implements FREFunction
{
    public static String TAG = "VersionFunction";


    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            result = FREObject.newObject( CameraRollExtendedContext.VERSION );
        }
        catch (FREWrongThreadException e)
        {
            Errors.handleException( context, e );
        }
        return result;
    }

}
