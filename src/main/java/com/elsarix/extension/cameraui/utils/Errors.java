/*
 * Reports an exception by printing its stack trace and dispatching its message under the code
 * "extension:error" through CameraUIExtension.context.
 */
package com.elsarix.extension.cameraui.utils;

import com.adobe.fre.FREContext;
import com.elsarix.extension.cameraui.CameraUIExtension;

public class Errors
{
    /**
     * The context argument is not used; every error is dispatched through CameraUIExtension.context.
     */
    public static void handleException( FREContext context, Throwable e )
    {
        handleException( e );
    }

    public static void handleException( Throwable e )
    {
        // A failed dispatch, as with a null context, is ignored.
        try
        {
            e.printStackTrace();
            CameraUIExtension.context.dispatchEvent( "extension:error", e.getMessage() );
        }
        catch (Exception e1)
        {
        }
    }
}
