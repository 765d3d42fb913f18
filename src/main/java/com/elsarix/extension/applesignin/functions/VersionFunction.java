/*
 * Native function that returns the fixed version string "1.0"; if creating it fails, the exception
 * goes to Errors.handleException with the context and null is returned.
 */
package com.elsarix.extension.applesignin.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.applesignin.utils.Errors;

public class VersionFunction implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            result = FREObject.newObject("1.0");
        }
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }
        return result;
    }
}
