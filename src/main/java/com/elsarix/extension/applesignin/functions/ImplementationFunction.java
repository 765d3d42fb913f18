/*
 * Native function that reports the platform implementation as the fixed string "Android".
 */
package com.elsarix.extension.applesignin.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.applesignin.utils.Errors;

public class ImplementationFunction implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        // Stays null if creating the string object fails; that exception goes to
        // Errors.handleException with the context, and the caller receives null.
        FREObject result = null;
        try
        {
            result = FREObject.newObject("Android");
        }
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }
        return result;
    }
}
