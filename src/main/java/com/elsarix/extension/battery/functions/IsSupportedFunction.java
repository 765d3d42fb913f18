/*
 * Native function that reports support as true unconditionally; a wrong-thread failure goes to
 * FREUtils.handleException with the context, and the result is null.
 */
package com.elsarix.extension.battery.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.battery.util.FREUtils;

public class IsSupportedFunction implements FREFunction 
{
	public static String TAG = "IsSupportedFunction";
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) 	
	{
		FREObject result = null;
		try 
		{
			result = FREObject.newObject( true );
		} 
		catch (FREWrongThreadException e) 
		{
			FREUtils.handleException(context, e);
		}
		return result;
	}
}
