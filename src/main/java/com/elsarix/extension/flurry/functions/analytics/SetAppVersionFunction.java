package com.elsarix.extension.flurry.functions.analytics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.flurry.FlurryContext;
import com.elsarix.extension.flurry.utils.Errors;

/**
 * Passes args[0] as the app version reported with the sessions. Skipped when aContext.v is false;
 * exceptions go to Errors; always returns null.
 */
public class SetAppVersionFunction implements FREFunction
{

    public FREObject call(FREContext context, FREObject[] args)
    {
        try
        {
            FlurryContext aContext = (FlurryContext) context;
            if (aContext.v)
            {
            	String appVersion = args[0].getAsString();
            	aContext.analytics().setAppVersion( appVersion );
            }
        }
        catch ( Exception e )
        {
            Errors.handleException(context, e);
        }
        return null;
    }

}
