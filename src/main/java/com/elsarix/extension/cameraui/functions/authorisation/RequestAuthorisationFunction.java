/*
 * Native function that passes an authorisation type from the first argument to the controller's
 * requestAuthorisation and returns its boolean, or false without any request when ctx.v is false.
 */
package com.elsarix.extension.cameraui.functions.authorisation;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.cameraui.CameraUIContext;
import com.elsarix.extension.cameraui.utils.Errors;

public class RequestAuthorisationFunction implements FREFunction 
{

	@Override
	public FREObject call (FREContext context, FREObject[] args)
	{
		FREObject result = null;
		try
		{
			CameraUIContext ctx = (CameraUIContext)context;
			boolean b = false;
			if (ctx.v)
			{
				String type = args[0].getAsString();
				b = ctx.controller().requestAuthorisation( type );
			}
			result = FREObject.newObject(b);
		}
		catch (Exception e)
		{
			Errors.handleException(e);
		}
		// Left null if reading the argument or the request threw; Errors receives the exception.
		return result;
	}
		
}
