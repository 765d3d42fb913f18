package com.elsarix.extension.flurry.functions.analytics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.flurry.FlurryContext;
import com.elsarix.extension.flurry.utils.Errors;

/**
 * Returns the Flurry agent's release version as a String. Skipped when aContext.v is false;
 * exceptions go to Errors; returns null then.
 */
public class GetFlurryAgentVersionFunction implements FREFunction
{

    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            FlurryContext aContext = (FlurryContext) context;
            if (aContext.v)
            {
            	result = FREObject.newObject( aContext.analytics().getFlurryAgentVersion() );
            }
        }
        catch ( Exception e )
        {
            Errors.handleException(context, e);
        }
        return result;
    }

}
