/*
 * Native entry point that reads a field name and a value from the first two arguments and passes
 * them to addValue on the analytics' user-properties object; it returns null.
 */
package com.elsarix.extension.flurry.functions.userproperties;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.flurry.FlurryContext;
import com.elsarix.extension.flurry.utils.Errors;

public class AddValueFunction implements FREFunction
{

    public FREObject call(FREContext context, FREObject[] args)
    {
        try
        {
            FlurryContext aContext = (FlurryContext) context;
            // When v is false, or the cast or an argument read fails, no property changes;
            // failures go to Errors.handleException.
            if (aContext.v)
            {
            	String field = args[0].getAsString();
            	String value = args[1].getAsString();
            	aContext.analytics().userProperties().addValue( field, value );
            }
        }
        catch ( Exception e )
        {
            Errors.handleException(context, e);
        }
        return null;
    }

}
