/*
 * Reports an exception by printing its stack trace and dispatching its message as
 * ExtensionEvent.ERROR through the static CameraExtension.context.
 */
package com.elsarix.extension.camera.utils;

import com.adobe.fre.FREContext;
import com.elsarix.extension.camera.CameraExtension;
import com.elsarix.extension.camera.events.ExtensionEvent;

public class Errors
{
    /**
     * The context argument is not used; every error is dispatched through CameraExtension.context.
     */
    public static void handleException( FREContext context, Throwable e )
    {
        handleException( e );
    }

    public static void handleException( Throwable e )
    {
        // Any failure while reporting is swallowed, including the NullPointerException when no
        // context has been created, so callers' catch blocks never throw again.
        try
        {
            e.printStackTrace();
            CameraExtension.context.dispatchEvent( ExtensionEvent.ERROR, e.getMessage() );
        }
        catch (Exception e1)
        {
        }
    }
}
