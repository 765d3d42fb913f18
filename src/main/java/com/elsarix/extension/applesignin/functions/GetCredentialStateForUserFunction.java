/*
 * Native function that passes the user id in its first argument to the controller's
 * getCredentialStateForUser; it returns null whatever the controller does.
 */
package com.elsarix.extension.applesignin.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.applesignin.AppleSignInContext;
import com.elsarix.extension.applesignin.utils.Errors;

public class GetCredentialStateForUserFunction implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        try
        {
            // Cast, argument read and controller call share one try, so any failure goes to
            // Errors.handleException.
            AppleSignInContext ctx = (AppleSignInContext) context;
            String userId = args[0].getAsString();
            ctx.controller().getCredentialStateForUser(userId);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return null;
    }
}
