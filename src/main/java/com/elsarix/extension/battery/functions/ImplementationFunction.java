/*
 * Native function that returns BatteryContext.IMPLEMENTATION; unlike
 * BatteryImplementationFunction, it reports a wrong-thread failure through
 * FREUtils.handleException with the context before returning null.
 */
package com.elsarix.extension.battery.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.battery.BatteryContext;
import com.elsarix.extension.battery.util.FREUtils;

public class ImplementationFunction implements FREFunction 
{
	public static String TAG = "ImplementationFunction";
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) 	
	{
		FREObject result = null;
		try 
		{
			result = FREObject.newObject( BatteryContext.IMPLEMENTATION );
		} 
		catch (FREWrongThreadException e) 
		{
			FREUtils.handleException(context, e);
		}
		return result;
	}
}
