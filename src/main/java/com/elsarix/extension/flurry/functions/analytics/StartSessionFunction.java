package com.elsarix.extension.flurry.functions.analytics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.flurry.FlurryContext;
import com.elsarix.extension.flurry.utils.Errors;

/**
 * Starts a session for the context's activity. Skipped when aContext.v is false; exceptions go to
 * Errors; always returns null.
 */
public class StartSessionFunction implements FREFunction
{

    public FREObject call(FREContext context, FREObject[] args)
    {
        try
        {
            FlurryContext aContext = (FlurryContext) context;
            if (aContext.v)
            {
            	aContext.analytics().startSession();
            }
        }
        catch ( Exception e )
        {
            Errors.handleException(context, e);
        }
        return null;
    }

}
