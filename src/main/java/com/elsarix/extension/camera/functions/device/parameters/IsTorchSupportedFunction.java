/*
 * Answers whether the current camera device's parameters support torch, as a Boolean FREObject.
 * The first argument must be readable as a string, and no other argument is used.
 */
package com.elsarix.extension.camera.functions.device.parameters;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.controller.ICameraDevice;
import com.elsarix.extension.camera.utils.Errors;

public class IsTorchSupportedFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject returnObject = null;
		try
		{
			CameraContext ctx = (CameraContext) context;
			boolean supported = false;
			// With ctx.v false, the device is skipped and false is returned.
			if (ctx.v)
			{
				args[0].getAsString();
				
				ICameraDevice device = ctx.controller().getCurrentDevice();
				if (device != null && device.parameters() != null)
				{
					supported = device.parameters().isTorchSupported();
				}	
			}
			returnObject = FREObject.newObject( supported );
		}
		catch (Exception e)
		{
			// On an exception the error is passed to Errors.handleException, and null is returned
			// in place of a Boolean.
			Errors.handleException( context, e );
		}

		return returnObject;
	}
}
