/*
 * Answers whether the current camera device's parameters accept the exposure mode named in the
 * second argument, as a Boolean FREObject. The answer is false when ctx.v is false, when no device
 * is current, or when that device has no parameters.
 */
package com.elsarix.extension.camera.functions.device.parameters;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.controller.ICameraDevice;
import com.elsarix.extension.camera.utils.Errors;

public class IsExposureSupportedFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject returnObject = null;
		try
		{
			CameraContext ctx = (CameraContext) context;
			boolean supported = false;
			// When ctx.v is false, no argument is read and false is returned.
			if (ctx.v)
			{
				args[0].getAsString();
				String exposureMode = args[1].getAsString();
				
				ICameraDevice device = ctx.controller().getCurrentDevice();
				if (device != null && device.parameters() != null)
				{
					supported = device.parameters().isExposureSupported( exposureMode );
				}	
			}
			
			returnObject = FREObject.newObject( supported );
		}
		catch (Exception e)
		{
			// If anything throws before the result is built, such as a missing argument or a
			// failed cast, the error goes to Errors.handleException and null is returned instead
			// of false.
			Errors.handleException( context, e );
		}

		return returnObject;
	}
}
