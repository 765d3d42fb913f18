/*
 * Asks the controller to clean up the cache for one asset, named by the url property of the first
 * argument. The call does nothing when v is false. It returns null in every case, so the runtime
 * gets no result either way. Exceptions are passed to Errors.handleException, including the one
 * raised when no first argument is given.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class CleanupCacheForAssetFunction
        implements FREFunction
{
    public static String TAG = "CleanupCacheForAssetFunction";

    /**
     * Cleans up the cache for the asset whose "url" property is given in the first argument.
     */
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            ///////////////////////////////////////////////////////////////
            // Get the Controller Context
            //
            CameraRollExtendedContext ucontext = (CameraRollExtendedContext) context;

            ///////////////////////////////////////////////////////////////
            // Get the parameters
            //
            if (ucontext.v == true)
            {
                String url = args[0].getProperty( "url" ).getAsString();
                ucontext.controller().cleanupCacheForAsset( url );
            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        // Null is returned on success and on failure alike, so a caller cannot tell the two apart
        // from the return value.
        return null;
    }

}
