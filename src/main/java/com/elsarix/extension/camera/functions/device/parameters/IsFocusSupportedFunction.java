/*
 * Answers whether the current camera device's parameters accept the focus mode given as the second
 * argument, as a Boolean FREObject. The answer stays false when ctx.v is false or when there is no
 * device or parameters object to ask.
 */
package com.elsarix.extension.camera.functions.device.parameters;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.controller.ICameraDevice;
import com.elsarix.extension.camera.utils.Errors;

public class IsFocusSupportedFunction implements FREFunction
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
				// A missing second argument throws here, so the outer catch reports it.
				String focusMode = args[1].getAsString();
				
				ICameraDevice device = ctx.controller().getCurrentDevice();
				if (device != null && device.parameters() != null)
				{
					supported = device.parameters().isFocusSupported( focusMode );
				}	
			}
			returnObject = FREObject.newObject( supported );
		}
		catch (Exception e)
		{
			// Any exception leaves returnObject null, so the caller gets null rather than false.
			Errors.handleException( context, e );
		}

		return returnObject;
	}
}
