/*
 * Logs a throwable and sends its message to the ActionScript side as an extension:error event
 * through the extension's static context.
 */
package com.elsarix.extension.applesignin.utils;

import com.adobe.fre.FREContext;
import com.elsarix.extension.applesignin.AppleSignInExtension;

public class Errors
{
    /**
     * The context argument is not used; every error is dispatched through AppleSignInExtension.context.
     */
    public static void handleException( FREContext context, Throwable e )
    {
        handleException( e );
    }

    public static void handleException( Throwable e )
    {
        try
        {
            e.printStackTrace();
            // Once the extension is disposed the static context is null, and the resulting
            // exception is swallowed below.
            AppleSignInExtension.context.dispatchEvent( "extension:error", e.getMessage() );
        }
        catch (Exception e1)
        {
        }
    }
}
