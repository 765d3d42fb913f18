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
 * Ends the timed event named in args[0], with the params JSON object string in args[1]. Skipped
 * when aContext.v is false; exceptions go to Errors; always returns null.
 */
public class EndTimedEventFunction implements FREFunction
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

            	aContext.analytics().endTimedEvent( eventName, params );
            }
        }
        catch ( Exception e )
        {
            Errors.handleException(context, e);
        }
        return null;
    }

}
