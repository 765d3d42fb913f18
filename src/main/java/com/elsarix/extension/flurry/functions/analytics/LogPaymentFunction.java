/*
 * Native entry point that takes a payment and its extra parameters as two JSON strings. It turns
 * the parameters into a string map and the payment into PaymentData, then passes both to
 * logPayment on the context's analytics. It always returns null.
 */
package com.elsarix.extension.flurry.functions.analytics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.flurry.FlurryContext;
import com.elsarix.extension.flurry.controller.PaymentData;
import com.elsarix.extension.flurry.utils.Errors;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class LogPaymentFunction implements FREFunction
{

    public FREObject call(FREContext context, FREObject[] args)
    {
    	try
        {
            FlurryContext aContext = (FlurryContext) context;
            if (aContext.v)
            {
            	String paymentJSON = args[0].getAsString();
            	String paramsJSON = args[1].getAsString();

            	Map<String, String> params = new HashMap<String,String>();
            	// Parameter errors never stop the payment. Unparseable JSON leaves the map empty,
            	// and a key whose value getString rejects is skipped. So '{"a":"1"}' gives {a=1},
            	// while '{' gives an empty map.
            	try
            	{
            		JSONObject json = new JSONObject( paramsJSON );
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
            	
                // fromJSONString never returns null, so logPayment always gets an object even when
                // the payment JSON was bad.
                PaymentData payment = PaymentData.fromJSONString( paymentJSON );
        		
            	aContext.analytics().logPayment( payment, params );
            }
        }
        catch ( Exception e )
        {
            Errors.handleException(context, e);
        }
        return null;
    }
    
}
