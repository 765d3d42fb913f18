/*
 * Native entry point that reads an API key and an options object from the runtime arguments. It
 * copies the options into a FlurryAnalyticsConfig and passes both to initialise on the context's
 * analytics. It always returns null.
 */
package com.elsarix.extension.flurry.functions.analytics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.flurry.FlurryContext;
import com.elsarix.extension.flurry.controller.FlurryAnalyticsConfig;
import com.elsarix.extension.flurry.utils.Errors;

public class InitialiseFunction implements FREFunction
{

    public FREObject call(FREContext context, FREObject[] args)
    {
        try
        {
            FlurryContext aContext = (FlurryContext) context;
            // Nothing is read or initialised unless the context's v field is true.
            if (aContext.v)
            {
            	String apiKey = args[0].getAsString();
            	
            	FlurryAnalyticsConfig config = new FlurryAnalyticsConfig();
            	// args[1] must expose logEnabled, crashReportingEnabled and
            	// sessionContinueSeconds. A failure reading any of them, or in the cast above,
            	// skips initialise and sends the exception to Errors.handleException.
            	config.logEnabled 				= args[1].getProperty("logEnabled").getAsBool();
            	config.crashReportingEnabled	= args[1].getProperty("crashReportingEnabled").getAsBool();
            	config.sessionContinueSeconds	= args[1].getProperty("sessionContinueSeconds").getAsInt();
                
            	aContext.analytics().initialise( apiKey, config );
            }
        }
        catch ( Exception e )
        {
            Errors.handleException(context, e);
        }
        return null;
    }

}
