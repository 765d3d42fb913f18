/*
 * Forwards a request to clear the controller's cache. No arguments are read. The controller is
 * called only when v on the context is true, and null is returned in every case.
 */
package com.elsarix.extension.camerarollextended.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camerarollextended.CameraRollExtendedContext;
import com.elsarix.extension.camerarollextended.utils.Errors;

public class CleanupCacheFunction
        implements FREFunction
{
    public static String TAG = "CleanupCacheFunction";

    /**
     * <pre>
     * 	cleanupCache():void
     * </pre>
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
            // Perform the request
            //
            if (ucontext.v == true)
            {
                // Exceptions from this call or from the cast above are caught below and handed to
                // Errors.handleException. The method's only return value is null.
                ucontext.controller().cleanupCache();
            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return null;
    }

}
