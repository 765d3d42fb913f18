/*
 * Reports an exception for the camera roll extension: it prints the stack trace, then dispatches
 * the message as ExtensionEvent.ERROR through the static context that CameraRollExtendedExtension
 * keeps.
 */
package com.elsarix.extension.camerarollextended.utils;

import com.adobe.fre.FREContext;
import com.elsarix.extension.camerarollextended.CameraRollExtendedExtension;
import com.elsarix.extension.camerarollextended.events.ExtensionEvent;

public class Errors
{
    /**
     * The context argument is not used; every error is dispatched through
     * CameraRollExtendedExtension.context.
     */
    public static void handleException( FREContext context, Throwable e )
    {
        handleException( e );
    }

    public static void handleException( Throwable e )
    {
        // Reporting never throws. A null context, for example before createContext or after
        // dispose, just leaves the error printed.
        try
        {
            e.printStackTrace();
            CameraRollExtendedExtension.context.dispatchEvent( ExtensionEvent.ERROR, e.getMessage() );
        }
        catch (Exception e1)
        {
        }
    }
}
