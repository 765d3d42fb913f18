/*
 * Answers whether the current camera device's parameters support flash, as a Boolean FREObject.
 * Only the first argument is read, and it must be readable as a string.
 */
package com.elsarix.extension.camera.functions.device.parameters;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.controller.ICameraDevice;
import com.elsarix.extension.camera.utils.Errors;

public class IsFlashSupportedFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject returnObject = null;
		try
		{
			CameraContext ctx = (CameraContext) context;
			boolean supported = false;
			// When ctx.v is false, the device is never queried and false is returned.
			if (ctx.v)
			{
				args[0].getAsString();
				
				ICameraDevice device = ctx.controller().getCurrentDevice();
				if (device != null && device.parameters() != null)
				{
					supported = device.parameters().isFlashSupported();
				}	
			}
			
			returnObject = FREObject.newObject( supported );
		}
		catch (Exception e)
		{
			// An exception thrown before the result is built is passed to Errors.handleException,
			// and null is returned, not false.
			Errors.handleException( context, e );
		}

		return returnObject;
	}
}
