/*
 * Answers whether the current camera device's parameters accept the white balance mode in the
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

public class IsWhiteBalanceSupportedFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject returnObject = null;
		try
		{
			CameraContext ctx = (CameraContext) context;
			boolean supported = false;
			if (ctx.v)
			{
				args[0].getAsString();
				// A missing or non-string second argument throws, and the outer catch then handles
				// it.
				String whiteBalanceMode = args[1].getAsString();
				
				ICameraDevice device = ctx.controller().getCurrentDevice();
				if (device != null && device.parameters() != null)
				{
					supported = device.parameters().isWhiteBalanceSupported( whiteBalanceMode );
				}	
			}
			
			returnObject = FREObject.newObject( supported );
		}
		catch (Exception e)
		{
			// After an exception, null is returned, not false.
			Errors.handleException( context, e );
		}

		return returnObject;
	}
}
