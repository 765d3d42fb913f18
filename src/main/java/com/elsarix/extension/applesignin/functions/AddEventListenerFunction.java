/*
 * Native function that passes the event type name in its first argument to the controller's
 * addEventListener and returns null to the caller.
 */
package com.elsarix.extension.applesignin.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.applesignin.AppleSignInContext;
import com.elsarix.extension.applesignin.utils.Errors;

public class AddEventListenerFunction implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        try
        {
            // The cast to AppleSignInContext, the argument read and the controller call share one
            // try, so a wrong context, a missing argument or a non-string value goes to
            // Errors.handleException instead of propagating.
            AppleSignInContext ctx = (AppleSignInContext) context;
            String type = args[0].getAsString();
            ctx.controller().addEventListener( type );
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return null;
    }

}
