/*
 * Native function that returns BatteryContext.IMPLEMENTATION, which is initialised to "Android"; a
 * wrong-thread failure is swallowed and null is returned.
 */
package com.elsarix.extension.battery.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.battery.BatteryContext;

public class BatteryImplementationFunction implements FREFunction 
{
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject result = null;
		try {
			result = FREObject.newObject(BatteryContext.IMPLEMENTATION);
		} catch (FREWrongThreadException e) {
		}
		return result;
	}
}
