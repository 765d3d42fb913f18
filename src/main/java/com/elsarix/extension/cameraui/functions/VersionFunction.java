/*
 * Native function that returns the fixed version string "2.0".
 */
package com.elsarix.extension.cameraui.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.cameraui.utils.Errors;

public class VersionFunction implements FREFunction 
{

	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject result = null;
		try
		{
			result = FREObject.newObject( "2.0" );
		}
		catch (FREWrongThreadException e)
		{
			Errors.handleException( context, e );
		}
		return result;
	}
	
}
