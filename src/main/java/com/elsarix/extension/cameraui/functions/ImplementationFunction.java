/*
 * Native function that returns the fixed platform name "Android" as a string object, or null after
 * passing any boxing failure to Errors.
 */
package com.elsarix.extension.cameraui.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.cameraui.utils.Errors;

public class ImplementationFunction implements FREFunction 
{

	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject result = null;

		try
		{
			result = FREObject.newObject( "Android" );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return result;
	}

}
