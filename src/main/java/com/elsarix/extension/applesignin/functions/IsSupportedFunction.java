/*
 * Native function that returns the controller's isSupported answer, wrapped as an FREObject.
 */
package com.elsarix.extension.applesignin.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.applesignin.AppleSignInContext;
import com.elsarix.extension.applesignin.utils.Errors;

public class IsSupportedFunction implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        // Stays null when the cast, the controller lookup or the wrap throws; here
        // Errors.handleException gets the context as well as the exception, unlike in the listener
        // and login functions.
        FREObject result = null;
        try
        {
            AppleSignInContext ctx = (AppleSignInContext) context;
            result = FREObject.newObject(ctx.controller().isSupported());
        }
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }
        return result;
    }
}
