package com.elsarix.extension.firebase.auth.util;

import com.adobe.fre.FREContext;
import com.elsarix.extension.firebase.auth.AuthExtension;

public class Errors
{
    /**
     * The context argument is not used; every error is dispatched through AuthExtension.context.
     */
    public static void handleException( FREContext context, Throwable e )
    {
        handleException( e );
    }

    public static void handleException( Throwable e )
    {
        // A failure while reporting is swallowed, so error handling never throws.
        try
        {
            e.printStackTrace();
            AuthExtension.context.dispatchEvent( "extension:error", e.getMessage() );
        }
        catch (Exception e1)
        {
        }
    }
}
