package com.elsarix.extension.flurry.functions.analytics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.flurry.FlurryContext;
import com.elsarix.extension.flurry.utils.Errors;

/**
 * Logs the error with the id in args[0] and the description in args[1]. Skipped when aContext.v is
 * false; exceptions go to Errors; always returns null.
 */
public class LogErrorFunction implements FREFunction
{

    public FREObject call(FREContext context, FREObject[] args)
    {
        try
        {
            FlurryContext aContext = (FlurryContext) context;
            if (aContext.v)
            {
            	String errorId = args[0].getAsString();
            	String errorDescription = args[1].getAsString();
            	aContext.analytics().logError( errorId, errorDescription );
            }
        }
        catch ( Exception e )
        {
            Errors.handleException(context, e);
        }
        return null;
    }

}
