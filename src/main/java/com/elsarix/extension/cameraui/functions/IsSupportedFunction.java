/*
 * Native function that boxes the controller's isSupported answer as a boolean object, asking the
 * controller without checking ctx.v first.
 */
package com.elsarix.extension.cameraui.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.cameraui.CameraUIContext;
import com.elsarix.extension.cameraui.utils.Errors;

public class IsSupportedFunction implements FREFunction 
{

	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject result = null;

		try
		{
			CameraUIContext ctx = (CameraUIContext)context;
			result = FREObject.newObject( ctx.controller().isSupported() );
		}
		catch (Exception e)
		{
			Errors.handleException(context, e );
		}
		// Null when the cast, the controller call or the boxing threw.
		return result;
	}
	
}
