/*
 * Native function that returns BatteryContext.VERSION; if the object cannot be created on the
 * calling thread, FREUtils.handleException receives the context and the exception, and null is
 * returned.
 */
package com.elsarix.extension.battery.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.battery.BatteryContext;
import com.elsarix.extension.battery.util.FREUtils;

public class VersionFunction implements FREFunction 
{
	public static String TAG = "VersionFunction";
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) 	
	{
		FREObject result = null;
		try 
		{
			result = FREObject.newObject( BatteryContext.VERSION );
		} 
		catch (FREWrongThreadException e) 
		{
			FREUtils.handleException(context, e);
		}
		return result;
	}
}
