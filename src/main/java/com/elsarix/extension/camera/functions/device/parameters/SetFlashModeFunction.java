/*
 * Applies the flash mode string from the second argument to the current device's parameters and
 * returns the setter's Boolean result. When ctx.v is false, no device is current, or that device
 * has no parameters, nothing is applied and false is returned.
 */
package com.elsarix.extension.camera.functions.device.parameters;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.controller.ICameraDevice;
import com.elsarix.extension.camera.utils.Errors;

public class SetFlashModeFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		boolean result = false;
		try
		{
			CameraContext ctx = (CameraContext) context;
			if (ctx.v)
			{
				args[0].getAsString();	
				// If the second argument can't be read, the error is reported and setFlashMode is
				// still called with the empty string.
				String mode = "";
				try
				{
					mode = args[1].getAsString();
				}
				catch (Exception e)
				{
					Errors.handleException( context, e );
				}
				
				ICameraDevice device = ctx.controller().getCurrentDevice();
				if (device != null && device.parameters() != null)
				{
					result = device.parameters().setFlashMode( mode );
				}
			}
		}
		catch (Exception e)
		{
			// Errors from the cast, the first argument, or the setter land here, and result stays
			// false.
			Errors.handleException( context, e );
		}
		
		// Built in its own try, so false still comes back after a failure above, which is
		// reported.
		FREObject returnObject = null;
		try
		{
			returnObject = FREObject.newObject( result );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
					
		return returnObject;
	}
}
