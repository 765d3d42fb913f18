package com.elsarix.extension.flurry.functions.analytics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.flurry.FlurryContext;
import com.elsarix.extension.flurry.utils.Errors;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Logs the event named in args[0] with the params JSON object string in args[1], timed if args[2]
 * is true. Skipped when aContext.v is false; exceptions go to Errors; always returns null.
 */
public class LogEventFunction implements FREFunction
{

    public FREObject call(FREContext context, FREObject[] args)
    {
        try
        {
            FlurryContext aContext = (FlurryContext) context;
            if (aContext.v)
            {
            	String eventName = args[0].getAsString();
            	// Params are best effort, as logPayment reads them: an unparsable string leaves
            	// the map empty, and a key whose value cannot be read is skipped.
            	Map<String, String> params = new HashMap<String,String>();
            	try
            	{
            		JSONObject json = new JSONObject( args[1].getAsString() );
            	    Iterator<String> iter = json.keys();
            	    while (iter.hasNext()) 
            	    {
            	        String key = iter.next();
            	        try
            	        {
                	        params.put( key, json.getString(key) );
            	        } 
            	        catch (Exception e)
            	        {
            	            e.printStackTrace();
            	        }
            	    }
            	}
            	catch (Exception e)
            	{
            	    e.printStackTrace();
            	}
            	boolean timed = args[2].getAsBool();

            	aContext.analytics().logEvent( eventName, params, timed );
            }
        }
        catch ( Exception e )
        {
            Errors.handleException(context, e);
        }
        return null;
    }

}
