/*
 * Applies the white balance mode string from the second argument to the current device's
 * parameters and returns the setter's Boolean outcome. It returns false when ctx.v is false or
 * when there is no device or parameters object.
 */
package com.elsarix.extension.camera.functions.device.parameters;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.CameraContext;
import com.elsarix.extension.camera.controller.ICameraDevice;
import com.elsarix.extension.camera.utils.Errors;

public class SetWhiteBalanceModeFunction implements FREFunction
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
				String mode = "";
				// If the second argument can't be read, the error is not reported; mode stays the
				// empty string and is still passed to setWhiteBalanceMode.
				try
				{
					mode = args[1].getAsString();
				}
				catch (Exception e)
				{
				}
				
				ICameraDevice device = ctx.controller().getCurrentDevice();
				if (device != null && device.parameters() != null)
				{
					result = device.parameters().setWhiteBalanceMode( mode );
				}
			}
		}
		catch (Exception e)
		{
			// Errors from the cast, the first argument, or the setter are handled here, and result
			// stays false.
			Errors.handleException( context, e );
		}
		
		FREObject returnObject = null;
		try
		{
			returnObject = FREObject.newObject( result );
		}
		catch (Exception e)
		{
			// Null is returned only when the Boolean itself can't be built.
			Errors.handleException( context, e );
		}
					
		return returnObject;
	}
}
