/*
 * Native function that asks the controller to open the device settings and returns its boolean
 * answer, or false without calling it when ctx.v is false.
 */
package com.elsarix.extension.cameraui.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.cameraui.CameraUIContext;
import com.elsarix.extension.cameraui.utils.Errors;

public class OpenDeviceSettingsFunction implements FREFunction 
{

	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject result = null;
		try
		{
			CameraUIContext ctx = (CameraUIContext)context;
			boolean b = false;
			if (ctx.v)
			{
				b = ctx.controller().openDeviceSettings();
			}
			
			result = FREObject.newObject(b);
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		// Null if anything in the try threw, after the exception was passed to Errors.
		return result;
	}

}
