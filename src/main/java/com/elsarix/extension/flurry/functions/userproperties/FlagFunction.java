/*
 * Native entry point that passes the field named by the first argument to flag on the analytics'
 * user-properties object, then returns null.
 */
package com.elsarix.extension.flurry.functions.userproperties;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.flurry.FlurryContext;
import com.elsarix.extension.flurry.utils.Errors;

public class FlagFunction implements FREFunction
{

    public FREObject call(FREContext context, FREObject[] args)
    {
        try
        {
            FlurryContext aContext = (FlurryContext) context;
            // Only args[0] is read, and only when v is true; exceptions, including a bad cast or a
            // missing argument, go to Errors.handleException.
            if (aContext.v)
            {
            	String field = args[0].getAsString();
            	aContext.analytics().userProperties().flag( field );
            }
        }
        catch ( Exception e )
        {
            Errors.handleException(context, e);
        }
        return null;
    }

}
